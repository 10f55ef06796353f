/*
 * Checks that a round trip restores the text, that one seed always gives the same hex, and that
 * another seed gives different hex. The Chinese string checks that multi-byte UTF-8 text survives
 * the round trip.
 */
package hjc.wx_riddles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SimpleCryptoTest {
	@Test
	public void decryptUndoesEncryptAndTheSameInputGivesTheSameOutput() throws Exception {
		String id = "ffffffff-9d17-b2b6-0000-000001000000";
		String encrypted = SimpleCrypto.encrypt("mb", id);
		assertEquals(encrypted, SimpleCrypto.encrypt("mb", id));
		assertNotEquals(encrypted, SimpleCrypto.encrypt("other", id));
		assertEquals(id, SimpleCrypto.decrypt("mb", encrypted));
		assertEquals("试用3天 类别 学习", SimpleCrypto.decrypt("mb", SimpleCrypto.encrypt("mb", "试用3天 类别 学习")));
	}
}
