package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import app.util2.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks purchase data against its RSA signature, using a Base64-encoded X.509 public key.
 */
public class SignatureVerifier {

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if the key specification is invalid
     */
    public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 throws IllegalArgumentException here. It is not converted to
            // IOException, so it reaches the caller unchanged.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey   public key associated with the developer account
     * @param signedData  signed data from server
     * @param signature   server signature
     * @return true if the data and signature match
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // The signature is decoded before the key is used, so a garbled signature returns
            // false early.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Base64.decode() threw, treat the signature as invalid
            return false;
        }

        try {
            // The algorithm must match the one the signer used. A mismatch makes verify return
            // false.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // Verification covers the exact bytes of signedData in the default charset, so the
            // data must be passed unaltered.
            sig.update(signedData.getBytes());

            return sig.verify(signatureBytes);

        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            Logger.logException(e);
            return false;
        }
    }

    public static boolean verify(String rsaKey, String signedData, String signature) throws IOException {
        // Any empty input returns false before the key is decoded, so an empty key never raises
        // IOException.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(rsaKey) || TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key = decodePublicKey(rsaKey);
        return SignatureVerifier.verifySignature(key, signedData, signature);
    }
}
