// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit.command;

import java.util.List;

/** A command that plugin.yml declares, with its aliases. */
public class PluginCommand extends Command {
    private final List<String> aliases;
    private TabExecutor executor;

    /**
     * Only a TabExecutor here, while Bukkit takes any CommandExecutor.
     */
    public PluginCommand(String name, List<String> aliases) {
        super(name);
        this.aliases = aliases;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public TabExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }
}
