// Stands in for the Bukkit server API: a place in the world, which SurvivalPlus only hands on.
package org.bukkit;

public class Location {
}
