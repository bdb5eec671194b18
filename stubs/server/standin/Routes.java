package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoints by path; the host is ignored (all the app's hosts are one backend). Paths match without case and
 * with repeated slashes taken as one; a path registered with a trailing "*" matches every path it begins.
 */
public final class Routes {
	public interface Open {
		Reply handle(Request request) throws Exception;
	}

	public interface Signed {
		Reply handle(Request request, State.Session session) throws Exception;
	}

	private final Map<String, Open> exact = new HashMap<>();
	private final Map<String, Open> prefixes = new LinkedHashMap<>();
	private final State state;

	Routes(State state) {
		this.state = state;
	}

	/** An endpoint anyone may call (sign-up, sign-in, cloud and third-party hosts). */
	public void open(String path, Open handler) {
		String key = normal(path);
		Map<String, Open> map = key.endsWith("*") ? prefixes : exact;
		if (map.put(key.endsWith("*") ? key.substring(0, key.length() - 1) : key, handler) != null) {
			throw new IllegalStateException("registered twice: " + path);
		}
	}

	/** An endpoint for a signed-in user (State.session): no session is answered with Result -1. */
	public void signed(String path, Signed handler) {
		open(path, request -> {
			State.Session session = state.session(request);
			return session == null ? Reply.sessionInvalid() : handler.handle(request, session);
		});
	}

	Open find(String path) {
		String key = normal(path);
		Open handler = exact.get(key);
		for (Map.Entry<String, Open> e : prefixes.entrySet()) {
			if (handler == null && key.startsWith(e.getKey())) {
				handler = e.getValue();
			}
		}
		return handler;
	}

	private static String normal(String path) {
		return path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
	}
}
