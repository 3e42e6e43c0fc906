/*
 * Stand-in for the persistence platform's securable object service, which is outside code: it
 * encrypts text with AES-GCM under a key made for the life of the JVM.
 */
package oracle.communications.platform.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SecurableObjectHolder {

    private static final SecurableObject securableObject = new SecurableObject();

    public SecurableObject getSecurableObject() {
        return securableObject;
    }

    public static class SecurableObject {

        private static final int IV_LENGTH = 12;
        private final SecureRandom random = new SecureRandom();
        private final SecretKey key;

        SecurableObject() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                key = generator.generateKey();
            }
            catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * @return the text encrypted, as Base64 of the IV and the cipher text
         */
        public String encryptObject(String text) {
            try {
                byte[] iv = new byte[IV_LENGTH];
                random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array());
            }
            catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * @return the text that encryptObject was given
         */
        public String decryptObject(String encrypted) {
            try {
                byte[] data = Base64.getDecoder().decode(encrypted);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
                return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
            }
            catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
