// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Calls the executor directly; Bukkit first runs the command's permission test.
        boolean handled = executor.onCommand(sender, this, commandLabel, args);
        if(!handled && !getUsage().isEmpty()) {
            for(String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return handled;
    }
}
