package standin;

/** One area of the backend (accounts, orders, wallet, ...): registers its endpoints; listed in StandIn.AREAS. */
public interface Api {
	void register(Routes routes, State state);
}
