package standin;

/**
 * The truck's GPS trace (job J51): trace/info tells the app whether it carries goods (Shipping: its orders in
 * transit), trace/append records the position it sends, which the profile (info.ashx) and the team then show.
 */
final class TraceApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/trace/info.ashx", (request, session) -> {
			int shipping = 0;
			for (State.Order order : state.orders.values()) {
				if (order.bearerId == session.user.id && order.status == 3) {
					shipping++;
				}
			}
			return Reply.ok().put("Shipping", shipping);
		});
		routes.signed("/bearer/trace/append.ashx", (request, session) -> {
			double latitude = request.doubleParam("latitude", Double.NaN);
			double longitude = request.doubleParam("longitude", Double.NaN);
			if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
				return Reply.fail(-2, "位置有误");
			}
			session.user.latitude = latitude;
			session.user.longitude = longitude;
			return Reply.ok();
		});
	}
}
