/*
 * Immutable holder of a role's id, name and level, all kept as strings, passed to the roleCreate,
 * roleUpgrade and reportOptData calls of SGUserManagerInf.
 */
package com.bririrex.game.model;

/**
 * The game's role, as reported to the channel.
 */
public class SGRoleParam {
	private final String roleId;
	private final String roleName;
	private final String roleLevel;

	public SGRoleParam(String roleId, String roleName, String roleLevel) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}
}
