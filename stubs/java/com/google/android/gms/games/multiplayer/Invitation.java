// Stand-in for a Google Play Games invitation to a match.
package com.google.android.gms.games.multiplayer;

public class Invitation {

	private final String invitationId;

	public Invitation(String invitationId) {
		this.invitationId = invitationId;
	}

	public String getInvitationId() {
		return invitationId;
	}
}
