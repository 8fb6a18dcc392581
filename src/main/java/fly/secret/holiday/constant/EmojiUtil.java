package fly.secret.holiday.constant;

/**
 * 表情处理
 *
 * Emoji (code points above U+FFFF, which a utf8 database column cannot hold) are stored as
 * "[e]" + hex code point + "[/e]", e.g. U+1F600 -> "[e]1f600[/e]". replace() turns that form
 * back into the emoji for display.
 */
public class EmojiUtil {

	private static final String START = "[e]";
	private static final String END = "[/e]";

	/**
	 * 把文字中的表情编码为 [e]hex[/e]
	 */
	private static String encode(CharSequence s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			int cp = Character.codePointAt(s, i);
			if (Character.isSupplementaryCodePoint(cp)) {
				sb.append(START).append(Integer.toHexString(cp)).append(END);
			} else {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * 输入框内容改变之前：从 sb 中删掉将被替换的 count 个字符（sb 是编码后的内容）
	 */
	public static StringBuffer edittextBeforeTextChange(int start, int count,
			CharSequence s, StringBuffer sb) {
		int from = encode(s.subSequence(0, start)).length();
		int to = from + encode(s.subSequence(start, start + count)).length();
		sb.delete(from, Math.min(to, sb.length()));
		return sb;
	}

	/**
	 * 输入框内容改变之后：把新输入的 count 个字符编码后插入 sb（被替换的 before 个字符已在之前删除）
	 */
	public static StringBuffer edittextOnTextChange(int before, int start, int count,
			CharSequence s, StringBuffer sb) {
		int at = Math.min(encode(s.subSequence(0, start)).length(), sb.length());
		sb.insert(at, encode(s.subSequence(start, start + count)));
		return sb;
	}

	/**
	 * 去掉文字中的表情（标题不保存表情）
	 */
	public static String filterEmojiToNull(String source) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < source.length()) {
			int cp = source.codePointAt(i);
			if (!Character.isSupplementaryCodePoint(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * 把 [e]hex[/e] 还原为表情
	 */
	public static String replace(String source) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < source.length()) {
			int s = source.indexOf(START, i);
			int e = s < 0 ? -1 : source.indexOf(END, s);
			if (e < 0) {
				break;
			}
			sb.append(source, i, s);
			String hex = source.substring(s + START.length(), e);
			try {
				sb.appendCodePoint(Integer.parseInt(hex, 16));
			} catch (IllegalArgumentException ex) {
				// 不是表情编码，原样保留
				sb.append(source, s, e + END.length());
			}
			i = e + END.length();
		}
		sb.append(source, i, source.length());
		return sb.toString();
	}
}
