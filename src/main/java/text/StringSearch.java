package text;

public final class StringSearch {
    private StringSearch() {
    }

    /**
     * Index of the first occurrence of other in text at or after startIndex, or -1.
     */
    public static int indexOf(CharSequence text, int startIndex, String other, boolean ignoreCase) {
        String haystack = text.toString();
        for (int i = Math.max(startIndex, 0); i + other.length() <= haystack.length(); i++) {
            if (haystack.regionMatches(ignoreCase, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }
}
