public final class QuestReturnCondition extends Condition
{
    /**
     * Snapshot of charge at creation; satisfied only once charge rises strictly above it.
     */
    private int threshold = Player.getInstance().charge;

    public final boolean isSatisfied(Player player)
    {
        if (player.charge > threshold)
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
