// Stand-in for the decoder of com.mingle.ndk.Native's encoded constants. It decodes nothing: it
// hands back its input unchanged, so the constants stay encoded.
package q9;

public final class ConstantDecoder {
    private ConstantDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
