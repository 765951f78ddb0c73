public final class ItemOption  {

    public ItemOption() {
    }
    public int value;
    public OptionTemplate unit;
    private String text;

    public final String getText()
    {
        // Built once and cached; later value changes are not reflected.
        if(text == null)
        {
            if(unit.id == 62 || unit.id == 64 || unit.id == 70)
            {
                // e.g. 1500 becomes 1.5.
                float f = value / 1000F;
                text = StringUtil.replace(unit.name, "#", String.valueOf(f));
            } else
            {
                text = StringUtil.replace(unit.name, "#", String.valueOf(value));
            }
        }
        return text;
    }
}
