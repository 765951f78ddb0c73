public final class QuestReturnCondition extends Condition
{
    /**
     * Snapshot of questCount at creation; satisfied only once questCount rises strictly above it.
     */
    private int threshold = Player.getInstance().questCount;

    public final boolean isSatisfied(Player player)
    {
        if (player.questCount > threshold)
            return true;
        else
            return false;
    }

    public final void onUpdate(Player player, byte type, byte value)
    {
    }

    public final String toString()
    {
        return "Tr\u1ea3 NV";
    }
}
