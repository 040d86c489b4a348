/*
 * Decodes Base64 bytes with Android's decoder and its DEFAULT flags.
 */
package talvarex.Applications.Android;

public class Base64 {

	public static byte[] decode(byte[] source) {
		return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
	}

}
