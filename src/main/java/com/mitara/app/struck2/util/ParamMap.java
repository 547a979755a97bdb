package com.mitara.app.struck2.util;

import java.util.HashMap;

/**
 * A map of request parameter names to their text values.
 */
public class ParamMap extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
