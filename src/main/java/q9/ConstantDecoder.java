package q9;

/**
 * Stand-in for the decoder of the encoded constants in com.mingle.ndk.Native: it decodes
 * nothing and hands back its input unchanged.
 */
public final class ConstantDecoder {

    private ConstantDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
