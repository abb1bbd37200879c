package com.lanvadex.msdk.http;

import java.util.LinkedHashMap;

/**
 * The form fields of one request to the SDK server.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
