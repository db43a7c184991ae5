// Stand-in for the UC channel sign-in SDK (not served by any registry): only what this library calls.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int serverId;
	private int gameId;
	private FeatureSwitch featureSwitch;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getCpId() {
		return cpId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

	@Override
	public String toString() {
		return "cpId=" + cpId + " serverId=" + serverId + " gameId=" + gameId + " " + featureSwitch;
	}
}
