package org.anjocaido.groupmanager;

/**
 * Stand-in for the GroupManager plug-in's main class; Lvl reads GroupManager's own files itself.
 */
public class GroupManager {
}
