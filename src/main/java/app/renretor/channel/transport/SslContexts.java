/*
 * Builds key stores and SSL contexts for the transports. loadKeyStore and
 * createDefaultServerContext both take their PKCS#12 password from getPassword, which rebuilds it
 * from two embedded hex constants. The server context then gets its key managers from that store.
 * checkCertificates and checkKeyStore reject a store that has no aliases, holds a non-X.509
 * certificate, or holds one outside its validity dates, by throwing CertificateException.
 * loadRawResource reads an Android raw resource into a heap ByteBuffer whose backing array
 * checkKeyStore can open. All members are static and share no state besides the logger.
 */
package app.renretor.channel.transport;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class SslContexts {

	private static final Logger log = AppLog.getNamedLogger("UMA/Transport");
	
	  /**
	   * Builds a "TLS" context with trust managers taken from trustStore and no key managers, so
	   * the context can verify peers but presents no certificate of its own.
	   */
	  public static SSLContext createTrustContext(KeyStore trustStore)
		      throws GeneralSecurityException {
		    TrustManagerFactory tmf = TrustManagerFactory
		        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
		    tmf.init(trustStore);
		    SSLContext sslContext = SSLContext.getInstance("TLS");
		    sslContext.init(null, tmf.getTrustManagers(), null);
		    return sslContext;
		  }

		  /**
		   * Opens the whole stream as PKCS#12 using the rebuilt password; with a wrong password,
		   * KeyStore.load fails with an IOException.
		   */
		  public static KeyStore loadKeyStore(InputStream keyStoreStream) throws IOException,
		      GeneralSecurityException {
		    final char[] passchr = getPassword();
		    return openPkcs12(keyStoreStream, passchr, null);
		  }

		  /**
		   * Rebuilds the store password in three stages: the two constants are spliced and cut
		   * into 16-hex-digit words, the words are unpacked to bytes under the control of a header
		   * word, and the bytes are Base64-decoded seven times. Checksum mismatches along the way
		   * are only logged, never thrown.
		   */
		  static char[] getPassword() {
			    final String pt1 = "206d9561df926a9e39416a656856554d565a315661566c5634314662576c464e78306d5692b50601885a2cab42d2ddc4bd2d223b";
			    final String pt2 = "304d53644661756431634b786d5672566a4d576c4865745a46574f565559336c6c52574e465a726c565634643056557847575864";
			    char[] retPass = null;
			    
				// pt2 is inserted at the midpoint of pt1, so the order is first half of pt1, all
				// of pt2, then second half of pt1; changing either constant's length moves that
				// split.
				String encPass = pt1.substring(0, pt1.length()/2) + pt2 + pt1.substring(pt1.length()/2);
				// Only a length that is an exact multiple of 16 is parsed; otherwise encWords
				// stays null and password stays a zero-length array.
				int rem = encPass.length() % 16;
				// number of 16 hexadecimal character "words"
				int numWords = (encPass.length()/16) - 2;
				long[] encWords = null;
				int firstWordCode = -1;
				int lastWordCode = -1;
				// break the string into words of 16 character length
				if(rem == 0){
					// The first and last words are checksums, so only the inner ones are kept; for
					// example, 64 characters give 4 words and numWords = 2.
					encWords = new long[numWords];
					String firstWord = encPass.substring(0, 16);
					String lastWord  = encPass.substring(encPass.length() - 16);
					// The first and last words don't contain encrypted data instead they 
					// contain hash codes of the encoded and the decoded string. These are checksums
					// that can be used to make sure the de-obfuscation process returned the
					// correct data.
					try{
						// Only the upper 32 bits of the word become the int checksum, so
						// 1234abcd00000000 gives 0x1234abcd; if parsing fails, the code stays -1.
						firstWordCode = (int) ((new BigInteger(firstWord, 16).longValue() >>> 32) & 0xFFFFFFFFL);
					}catch(NumberFormatException e){
						System.out.println("Hash code not found: " + firstWord);
						e.printStackTrace(System.out);
					}
					try{
						lastWordCode  = (int) ((new BigInteger(lastWord, 16).longValue() >>> 32) & 0xFFFFFFFFL);
					}catch(NumberFormatException e){
						System.out.println("Hash code not found: " + lastWord);
						e.printStackTrace(System.out);
					}
					
					// The following code grabs all the 16 digit words between the two
					// hash code words.
					int encHashCodeTmp = encPass.substring(16,encPass.length() - 16).hashCode();
					// String.hashCode of all the inner hex text is compared with the first
					// checksum; a mismatch is logged and decoding carries on.
					if(encHashCodeTmp != firstWordCode){
						log.debug("Encoded String hash code does not match expected hash code: {} -- {}", 
								encHashCodeTmp, firstWordCode);				
					}
					for(int  i = 0; i < numWords; i++){
						encWords[i] = 0;
						// encWords[i] comes from slice i+1, skipping the leading checksum word, so
						// i = 0 reads characters 16 to 31; a slice that fails to parse leaves 0.
						String encWord = encPass.substring((1+i)*16, (2+i)*16);
						try{
							//we use BigInteger because some 16 digit hex numbers are greater
							// than 2^63
							BigInteger bi = new BigInteger(encWord,16);
							// When bitLength is at most 64, longValue keeps the exact bit pattern;
							// values of 2^63 or more come out negative, which the masks and
							// unsigned shifts below tolerate.
							if(bi.bitLength() <= 64){
								encWords[i] = bi.longValue();
							}else{
								log.debug("Could not convert a 16 digit hexadecimal number to a long: {}", bi.toString(16));
								log.debug("    original string: {}", encWord);
							}
						}catch(NumberFormatException e){
							log.debug("Could not convert a 16 digit hexadecimal number from string: {}",encWord);
						}
					}
				}

				byte[] password = new byte[0];
				// We have no words if the length was not a multiple of 16
				if(encWords != null){
					// The last inner word is a header: its hex digit 12 (counting from 0 at the
					// low end) is offset2, digit 9 is sigDigits and digit 8 is shiftWrapCount.
					int end = numWords - 1;
					// the last "word" holds the header information
					long lw = encWords[end];
					int offset2 = (int) ((lw & 0xF000000000000L) >> (12 * 4));
					int sigDigits= (int) ((lw & 0xF000000000L) >> (9 * 4));
					int shiftWrapCount = (int) ((lw & 0xF00000000L) >> (8 * 4));
					// lets make a long with the same number of F's  in it
					long h = 0;
					// Builds a mask of shiftWrapCount hex F digits; 3 gives 0xFFF and 0 gives 0.
					for(int w = 0; w < shiftWrapCount; w++){
						h <<= 4;
						h |= 0x0F;
					}
					// number of full words to copy
					int idx = (int) (lw & h) - 1;
					if(sigDigits > 0){
						idx -= 1; // the partial word is copied separately
					}
					password = new byte[(idx  * 8) + sigDigits];
					// start appending the bytes to the new array
					int offset = 0;
					if(sigDigits > 0){
						// The partial word sits just before the header. Its bytes are read from
						// the high end starting offset2 bytes in and stored back to front; offset2
						// = 1 and j = 0 give shift 48 and write password[sigDigits-1].
						lw = encWords[end - 1];
						for(int j = 0; j < sigDigits; j++){
							int shift = ((7 - (offset2 + j)) * 8);
							long lw8 = 0x00FF;
							lw8 <<= shift;
							lw8 &= lw;
							// The unsigned shift keeps sign bits out when the top byte is 0x80 or
							// above.
							lw8 >>>= shift;
							password[sigDigits - 1 - j] = (byte) (lw8);
						}
						offset += sigDigits;
					}
					// 0 is the start of the 16 character words
					for(int i = idx-1; i >= 0; i--){
						for(int j = 0; j < 8; j++){
							int shift = (j * 8);
							long lw8 = 0x00FF;
							lw8 <<= shift;
							lw8 &= encWords[i];
							lw8 >>>= shift;
							password[offset++] = (byte) (lw8);
						}
					}
				}
				try{
					// The last checksum is compared with String.hashCode of the unpacked bytes
					// read as UTF-8; again, a mismatch is only logged.
					int encHashCodeTmp = new String(password, "UTF-8").hashCode();
					if(encHashCodeTmp != lastWordCode){
						log.debug(String.format("Original String hash code does not match expected hash code: %08x -- %08x", 
								encHashCodeTmp, lastWordCode));				
					}
				}catch(UnsupportedEncodingException e){
					log.debug("Unable to get temp string from bytes: %s", e.getMessage());
				}

			    byte[] decoded = password;
			    // Each of the seven rounds uses DEFAULT flags; Base64.decode throws
			    // IllegalArgumentException on bad input, and nothing here catches it.
			    for (int i = 0; i < 7; ++i) {
			      decoded = Base64.decode(decoded, 0);
			    }

			    if (decoded != null) {
			      try {
			        retPass = (new String(decoded, "UTF8")).toCharArray();
			      } catch (UnsupportedEncodingException e) {
			        log.debug("Couldn't decode password");
			      }
			    }
			    return retPass;
			  }

		  /**
		   * Checks each alias's whole chain, or its single certificate when it has none. Every
		   * certificate must be X.509 and valid at the current time; the first failure ends the
		   * check with a CertificateException, since checkValidity's expired and not-yet-valid
		   * exceptions are subclasses of it.
		   */
		  static void checkCertificates(KeyStore ks) throws CertificateException {
			    Enumeration<String> aliases = null;
			    try {
			      aliases = ks.aliases();
			    } catch (KeyStoreException e) {
			      throw new CertificateException("Can't get certificate info");
			    }
			    // A store with no entries is rejected outright, so it can never pass.
			    if (aliases == null || !aliases.hasMoreElements()) {
			      throw new CertificateException("Can't get certificate info");
			    }
			    while (aliases.hasMoreElements()) {
			      String elt = aliases.nextElement();
			      Certificate[] certs = null;
			      try {
			        certs = ks.getCertificateChain(elt);
			        if (certs == null) {
			          // Trusted-certificate entries have no chain, so their lone certificate is
			          // checked instead.
			          certs = new Certificate[] { ks.getCertificate(elt) };
			        }
			      } catch (KeyStoreException e) {
			        throw new CertificateException("Can't get certificate info");
			      }
			      for (Certificate cert : certs) {
			        if (!cert.getType().equals("X.509")) {
			          throw new CertificateException("Can't get certificate info");
			        }
			        X509Certificate x509cert = (X509Certificate) cert;
			        x509cert.checkValidity();
			      }
			    }
			  }

			  /**
			   * Loads the buffer's entire backing array as PKCS#12, so the buffer must be
			   * array-backed and hold only the store, as loadRawResource's wrapped buffer does.
			   * Any load failure becomes a CertificateException before the certificates are
			   * examined.
			   */
			  static void checkKeyStore(ByteBuffer sslCert, char[] password)
			      throws CertificateException {
			    final byte[] certBytes = sslCert.array();
			    final InputStream is = new ByteArrayInputStream(certBytes);

			    KeyStore ks = null;
			    try {
			      ks = KeyStore.getInstance("pkcs12");
			      ks.load(is, password);
			    } catch (GeneralSecurityException | IOException e) {
			      throw new CertificateException("Can't get certificate info");
			    }

			    checkCertificates(ks);
			  }

			  /**
			   * The key managers use the same rebuilt password that opens the store, so private
			   * keys must be protected by it too.
			   */
			  static SSLContext createDefaultServerContext(KeyStore ks)
			      throws GeneralSecurityException {
			    final char[] password = getPassword();

			    return createServerContext(ks, password);
			  }

			  /**
			   * Supplies key managers only, so the context presents ks's key while the trust
			   * managers and random source fall back to defaults; the protocol is pinned to
			   * "TLSv1.2".
			   */
			  static SSLContext createServerContext(KeyStore ks, char[] ksPass)
			      throws GeneralSecurityException {
			    final KeyManagerFactory kmf = KeyManagerFactory
			        .getInstance(KeyManagerFactory.getDefaultAlgorithm());
			    kmf.init(ks, ksPass);
			    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			    sslContext.init(kmf.getKeyManagers(), null, null);
			    return sslContext;
			  }

			  /**
			   * Copies the resource into a heap buffer in 4 KB reads until read returns 0 or less.
			   * A read error is logged and the bytes read so far are still returned, and the
			   * stream is closed in finally.
			   */
			  public static ByteBuffer loadRawResource(Context ctx, int resourceId) {
			    final InputStream in = ctx.getResources().openRawResource(resourceId);
			    final ByteArrayOutputStream out = new ByteArrayOutputStream();
			    final byte[] buf = new byte[4096];
			    int len = 0;
			    try {
			      while ((len = in.read(buf)) > 0) {
			        out.write(buf, 0, len);
			      }
			    } catch (IOException e) {
			      log.error("Unable to read SSL certificate: {}", e.getMessage());
			    } finally {
			      try {
			        in.close();
			      } catch (IOException e) {
			        log.error("Unable to close SSL certificate resource: {}", e.getMessage());
			      }
			    }
			    return ByteBuffer.wrap(out.toByteArray());
			  }

			  /**
			   * Loads the stream with keystorePass only; the stream is not closed here, so the
			   * caller owns it.
			   */
			  static KeyStore openPkcs12(InputStream p12stream, char[] keystorePass, char[] trustPass)
			      throws IOException, GeneralSecurityException {
			    final KeyStore ks = KeyStore.getInstance("pkcs12");
			    ks.load(p12stream, keystorePass);
			    return ks;
			  }

}
