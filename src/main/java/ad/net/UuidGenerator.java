/*
 * Hashes a fresh random UUID string with HashUtils.hash, so each call yields a new ID.
 */
package ad.net;

import java.util.UUID;

public final class UuidGenerator {
	public static String generateId() {
		return HashUtils.hash(UUID.randomUUID().toString());
	}
}
