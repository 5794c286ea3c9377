/*
 * Role event name constants; compare them exactly, since their letter case differs.
 */
package com.peldalin.sdk.plugin;

public interface RoleEventNames {
    String CREATE_ROLE = "createrole";
    String LEVEL_UP = "levelup";
    String ENTER_SERVER = "enterServer";
    String NICKNAME_CHANGE = "nickNameChange";
}
