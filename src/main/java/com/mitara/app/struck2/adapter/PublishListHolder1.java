/*
 * Holds the single TextView of a row in one field.
 */
package com.mitara.app.struck2.adapter;

import android.widget.TextView;

class PublishListHolder1 {
	public TextView text_ti;
}
