/*
 * Holds one fixed command string as an interface constant.
 */
package ixralix;

public interface Cmd {
    String OPEN_DOOR = "010100000000FFFF";
}
