// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
