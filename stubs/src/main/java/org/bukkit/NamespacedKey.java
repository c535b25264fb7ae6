// Stand-in for Bukkit's NamespacedKey.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    public static NamespacedKey fromString(String text) {
        // Accepts any text; Bukkit returns null for invalid keys.
        String[] parts = text.split(":", 2);
        return parts.length == 2 ? new NamespacedKey(parts[0], parts[1]) : new NamespacedKey("minecraft", text);
    }
}
