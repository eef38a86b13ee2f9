/*
 * The role the game reports through setRoleInfo, passed on to each data plugin. Only dataType 2
 * marks entering the game; every other value, such as the example's 3, is a level update. All
 * other fields are strings, the level included.
 */
package com.ixdevel.mwsdk;

/**
 * The role the game reports; dataType 2 is entering the game, any other type a level update.
 */
public class UserExtraData {
    /**
     * 2 means entering the game; any other value means a level update.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as text and may be blank. The example sends an empty string on entry, and the server is
     * expected to record it as level 1.
     */
    private String roleLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        // The data plugin prints this text for every role it receives.
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
