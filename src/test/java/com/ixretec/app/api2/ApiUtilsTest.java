/*
 * Checks the sign added to each request: the MD5 hex digest of the fields, written as key=value
 * with no separator, followed by the salt. The order of the map decides the sign, so the tests
 * build fields in a LinkedHashMap.
 */
package com.ixretec.app.api2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The signs the server checks every call by.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    @Test
    public void signIsTheMd5OfTheFieldsInTheirOrderAndTheSalt() throws Exception {
        Map<String, String> params = ApiUtils.addSign(fields("udidLight", "d1", "country", "us"));

        // The same two fields in the other order give another sign, so callers must keep the order
        // in which they add fields.
        assertEquals(md5("udidLight=d1country=usSIGN_SALT_PLACEHOLDER"), params.get("sign"));
        assertNotEquals(params.get("sign"), ApiUtils.generateSign(fields("country", "us", "udidLight", "d1")));
    }

    /**
     * The fields are given as data, type, ticketId, udidLight, yet the sign takes udidLight,
     * ticketId, data, type.
     */
    @Test
    public void supportReplySignsItsFourFieldsInAFixedOrder() throws Exception {
        String sign = ApiUtils.generateSignForSupportReply(
                fields("data", "Hi", "type", "Support_Ticket", "ticketId", "7", "udidLight", "d1"));

        assertEquals(md5("udidLight=d1ticketId=7data=Hitype=Support_TicketSIGN_SALT_PLACEHOLDER"), sign);
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        // The signum of 1 keeps the digest positive, and %032x puts back leading zeros, so the
        // result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
