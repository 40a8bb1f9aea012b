package com.ixretec.app.api2.model;

import java.util.ArrayList;

/**
 * Countries list model
 */
public class CountriesList extends ArrayList<Country> {
}
