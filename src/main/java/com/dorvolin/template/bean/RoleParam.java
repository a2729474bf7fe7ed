/*
 * Describes one game role for syncing to the SDK side, tagged with a trigger type such as entering
 * a server, levelling up, creating a role or exiting. Setters return this so a role can be filled
 * in one chain. Display-name fields start as the placeholder "无", ids given as strings and the
 * type start as null, and numeric fields start at 0. The type is a plain string, so the four TYPE_
 * constants are the named values but nothing restricts it to them.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;

/**
 * 角色信息，同步到sdk端
 */
public class RoleParam implements Serializable {

    /**
     * 角色信息同步的触发点
     */
    public static final String TYPE_ENTER_SERVER = "enterServer"; //角色登录游戏
    public static final String TYPE_LEVEL_UP = "levelUp"; //角色升级
    public static final String TYPE_CREATE_ROLE = "createRole"; //角色创建
    public static final String TYPE_EXIT_SERVER = "exitServer"; //角色退出
    /**
     * 角色信息同步的触发点
     */
    private String type;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName = "无";
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * 角色创建时间戳
     */
    private long roleCTime;
    /**
     * 角色所属区服id
     */
    private String serverId;
    /**
     * 角色所属区服名称
     */
    private String serverName = "无";
    /**
     * 角色vip等级
     */
    private int vipLevel;
    /**
     * 角色升级时间戳
     */
    private long roleLevelUpTime;
    /**
     * 角色主线剧情关卡
     */
    private String chapter = "无";
    /**
     * 性别
     */
    private String gender = "无";
    /**
     * 职业名称
     */
    private String profession = "无";
    /**
     * 职业id
     */
    private int professionId;
    /**
     * 战力
     */
    private int power;

    /**
     * 角色游戏虚拟币id
     */
    private int balanceId;
    /**
     * 角色游戏虚拟币 名称
     */
    private String balanceName = "无";
    /**
     * 角色游戏虚拟币 数量
     */
    private int balanceNum;

    /**
     * 部落id
     */
    private int partyId;
    /**
     * 部落名称
     */
    private String partyName = "无";
    /**
     * 部落人物的职业ID
     */
    private int partyProfessionId;
    /**
     * 部落人物的职业名称
     */
    private String partyProfessionName = "无";

    public String getType() {
        return type;
    }

    /**
     * Any string is accepted here, including null or a value other than the four TYPE_ constants.
     * No check is made before storing it.
     */
    public RoleParam setType(String type) {
        this.type = type;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Unlike roleName, roleId has no default, so it stays null until this setter is called.
     */
    public RoleParam setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Passing null replaces the "无" default with null, and toString then prints roleName='null'.
     */
    public RoleParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Levels and other int fields have no range check, so 0 is both the default and a value a
     * caller can set.
     */
    public RoleParam setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    /**
     * The creation timestamp is stored as given and stays 0 if never set. The same holds for
     * roleLevelUpTime.
     */
    public RoleParam setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * serverId has no default and stays null until set, while serverName starts as "无".
     */
    public RoleParam setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleParam setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    /**
     * The level-up timestamp is independent of roleLevel; setting one does not update the other.
     */
    public RoleParam setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public String getChapter() {
        return chapter;
    }

    public RoleParam setChapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public RoleParam setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public RoleParam setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public int getProfessionId() {
        return professionId;
    }

    public RoleParam setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }

    public int getPower() {
        return power;
    }

    public RoleParam setPower(int power) {
        this.power = power;
        return this;
    }

    public int getBalanceId() {
        return balanceId;
    }

    /**
     * The three balance fields are set separately: the id and amount start at 0 and the name
     * starts as "无".
     */
    public RoleParam setBalanceId(int balanceId) {
        this.balanceId = balanceId;
        return this;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public RoleParam setBalanceName(String balanceName) {
        this.balanceName = balanceName;
        return this;
    }

    public int getBalanceNum() {
        return balanceNum;
    }

    public RoleParam setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
        return this;
    }

    public int getPartyId() {
        return partyId;
    }

    /**
     * The party fields follow the same pattern: the ids start at 0 and the names start as "无"
     * until set.
     */
    public RoleParam setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public RoleParam setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public int getPartyProfessionId() {
        return partyProfessionId;
    }

    public RoleParam setPartyProfessionId(int partyProfessionId) {
        this.partyProfessionId = partyProfessionId;
        return this;
    }

    public String getPartyProfessionName() {
        return partyProfessionName;
    }

    public RoleParam setPartyProfessionName(String partyProfessionName) {
        this.partyProfessionName = partyProfessionName;
        return this;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, so a fresh instance prints type='null',
        // roleName='无', roleLevel=0, serverName='无'.
        return "RoleParam{" +
                "type='" + type + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCTime=" + roleCTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel=" + vipLevel +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", chapter='" + chapter + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", professionId=" + professionId +
                ", power=" + power +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balanceNum=" + balanceNum +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyProfessionId=" + partyProfessionId +
                ", partyProfessionName='" + partyProfessionName + '\'' +
                '}';
    }
}
