// Stand-in for Bukkit's CommandSender; spigot() prints chat components as text and their click commands.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();

    default Spigot spigot() {
        return new Spigot(this);
    }

    class Spigot {
        private final CommandSender sender;

        public Spigot(CommandSender sender) {
            this.sender = sender;
        }

        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) {
                render(text, component);
            }
            sender.sendMessage(text.toString());
        }

        private static void render(StringBuilder text, BaseComponent component) {
            // Other component kinds add no text here, unlike Spigot.
            if (component instanceof TextComponent textComponent) {
                text.append(textComponent.getText());
            }
            if (component.getExtra() != null) {
                component.getExtra().forEach(extra -> render(text, extra));
            }
            if (component.getClickEvent() != null) {
                // Click values show as text here; Spigot sends them as clickable events.
                text.append(" <click: ").append(component.getClickEvent().getValue()).append('>');
            }
        }
    }
}
