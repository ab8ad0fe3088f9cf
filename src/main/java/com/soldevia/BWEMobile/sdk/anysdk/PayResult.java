/*
 * Parses the reply once, in the constructor, into the status text and the result text, kept in
 * final fields that the getters return unchanged.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

/**
 * Alipay's answer, of the form resultStatus={9000};result={...};memo={...}. A missing part reads
 * as null.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = part(rawResult, "resultStatus");
        result = part(rawResult, "result");
    }

    /** The text between "key={" and the "}" that closes it (before the next ";" or at the end). */
    private static String part(String raw, String key) {
        int start = raw == null ? -1 : raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Skips the key and its "={": for "resultStatus" that is 12 + 2 = 14 characters.
        start += key.length() + 2;
        // Ending at the first "};" keeps inner braces, so a result of {{...}} gives {...} with its
        // own braces intact.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            // With no "};" the part runs to the end, minus one trailing "}": "resultStatus={4000}"
            // gives 4000.
            end = raw.endsWith("}") ? raw.length() - 1 : raw.length();
        }
        return raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
