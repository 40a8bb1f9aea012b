package com.ixretec.app.ui.adapter;

/**
 * The partner FAQ shows like the support FAQ.
 */
public class AffiliateFaqAdapter extends FaqAdapter {
}
