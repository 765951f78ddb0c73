/**
 * Replaces matches left to right, copying the text between them into a buffer.
 */
public final class StringUtil {

    // Every occurrence of find in text becomes replacement.
    public static String replace(String text, String find, String replacement) {
        StringBuffer result = new StringBuffer();
        int from = 0;
        // Searching resumes past the last match, so matches never overlap: "aa" in "aaa" replaced
        // by "b" gives "ba".
        for (int at = text.indexOf(find); at >= 0; at = text.indexOf(find, from)) {
            result.append(text.substring(from, at)).append(replacement);
            from = at + find.length();
        }
        return result.append(text.substring(from)).toString();
    }
}
