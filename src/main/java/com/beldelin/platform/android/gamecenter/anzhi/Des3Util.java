/*
 * Wraps Triple DES (DESede) encryption and MD5 hashing behind static string helpers that print the
 * stack trace and return null when an exception is thrown. The static encrypt and decrypt build a
 * fresh instance and hand off to inherited Base64 helpers with the UTF-8 charset name. The
 * byte-array overrides do the cipher work themselves. Each call creates its own Cipher, so calls
 * share no state.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密工具类
 */
public final class Des3Util extends SecurityUtil {
          public static final String decrypt(String key, String data) {
                 try {
                         // Callers pass the key first, but the inherited helper takes data, then
                         // key, then charset name. A rejected key or malformed input yields null
                         // rather than an exception.
                         return new Des3Util().decryptFromBase64(data, key, "UTF-8");
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;
           }

          public static final String encrypt(String key, String data) {
                 try {
                         // Uses the same key-first order and null-on-failure contract as decrypt.
                         return new Des3Util().encryptToBase64(data, key, "UTF-8");
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;
           }

          public static final String getMd5(String plainText) {
                 try {
                         // With no argument, getBytes uses the platform default charset, unlike
                         // getSigned's UTF-8, so non-ASCII text can hash differently here. A null
                         // plainText throws here, so the method returns null.
                         byte[] plainBytes = plainText.getBytes();
                         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                         messageDigest.update(plainBytes);
                         byte[] digests = messageDigest.digest();
                         if (digests != null) {
                                 StringBuffer buffer = new StringBuffer();
                                String sha;
                                 for (int offset = 0; offset < digests.length; offset++) {
                                          // Masking with 0xff maps the signed byte to 0..255, and
                                          // toHexString gives one or two digits. For example, byte
                                          // 0x0a gives "a", which is padded to "0a", so the 16
                                          // digest bytes make 32 lowercase hex characters.
                                          sha = Integer.toHexString(digests[offset] & 0xff);
                                         if (sha.length() == 1) {
                                                   buffer.append('0').append(sha);
                                              } else {
                                                   buffer.append(sha);
                                              }
                                        }
                                 return buffer.toString();
                            }
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;
           }

          public static final String getSigned(String data) {
                 try {
                         byte[] bs = data.getBytes("UTF-8");
                         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                         messageDigest.update(bs);
                         byte[] digests = messageDigest.digest();
                         if (digests != null) {
                                  // Encodes the raw 16-byte MD5 digest with the Base64 class
                                  // rather than as hex, as getMd5 does.
                                  return Base64.encodeToString(digests);
                            }
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;
           }

          @Override
          public final byte[] decrypt(byte[] key, byte[] data) {
                 try {
                         // set key
                         SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
                         // decrypt data
                         Cipher cipher = Cipher.getInstance("DESede");
                         // Only the algorithm is named, so mode and padding come from the
                         // provider's defaults, and the encrypting side must use the same ones. A
                         // key the provider rejects for DESede makes init throw, which ends in
                         // null.
                         cipher.init(Cipher.DECRYPT_MODE, keySpec);
                         // A wrong key or corrupted ciphertext can fail the block or padding
                         // checks and throw here, which returns null.
                         return cipher.doFinal(data);
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;

           }

          @Override
          public final byte[] encrypt(byte[] key, byte[] data) {
                 try {
                         // set key
                         SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
                         // encrypt data
                         Cipher cipher = Cipher.getInstance("DESede");
                         // Each call builds a new Cipher, so no cipher state carries over between
                         // calls.
                         cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                         return cipher.doFinal(data);
                    } catch (Exception e) {
                          e.printStackTrace();
                        }
                 return null;
           }
    }
