package ad.net;

import java.util.UUID;

public final class UuidGenerator {
	public static String generateId() {
		return HashUtils.md5(UUID.randomUUID().toString());
	}
}
