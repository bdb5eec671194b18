package standin;

import java.util.ArrayList;
import java.util.List;

/** Points and games (jobs J45, J46): the points log and the list of mini-games. */
final class PointsApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/bankcard/scorelog.ashx", (request, session) -> {
			List<State.ScoreLog> logs = new ArrayList<>();
			for (State.ScoreLog log : state.scoreLogs) {
				if (log.userId == session.user.id) {
					logs.add(0, log);
				}
			}
			return Reply.ok().put("ScoreLogs", request.page(logs));
		});
		routes.signed("/bearer/event/gamelist.ashx", (request, session) -> Reply.ok().put("Games", state.games));
	}
}
