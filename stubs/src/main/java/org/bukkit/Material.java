// Stand-in for Bukkit's Material: a few item types.
package org.bukkit;

public enum Material {
    AIR, PAPER, BOOK, WRITABLE_BOOK, DIAMOND, EMERALD, CLOCK
}
