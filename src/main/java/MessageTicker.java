/**
 * One scrolling message bar shared by the screen. States: 0 slides in from the right, 2 holds, 3
 * scrolls off left, 4 pauses 10 ticks, 5 takes the next queued message.
 */
public final class MessageTicker
{
    private static ObjectVector messageQueue = new ObjectVector();
    private static TickerMessage current;
    /**
     * Starts in state 5 so the first update pulls from the queue.
     */
    private static int state = 5;
    private static int timer;
    private static int posX;
    private static int currentWidth;
    /**
     * Left edge of the text area; draw resets it to boxX + 2 on large screens, and show sets 1 on
     * 128-wide screens.
     */
    private static int textLeft = 2;
    private static int boxHeight = 20;

    public static void draw(ScaledGraphics graphics)
    {
        int boxX = textLeft;
        int boxY = GameCanvas.screenHeight - 23;
        int boxW = GameCanvas.screenWidth;
        int boxH = boxHeight;

        if (GameCanvas.largeScreen)
        {
            if (GameCanvas.screenWidth >= 450)
            {
                boxW = GameCanvas.screenWidth - 320 + 60;
                boxX = 130;
            } else
            {
                boxW = GameCanvas.screenWidth - 160 - 10;
                boxX = 80;
            }
            boxY = GameCanvas.screenHeight - 60;
            textLeft = boxX + 2;
        }

        if (current != null && (GameCanvas.dialog == null || GameCanvas.dialog.content == null))
        {
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

            if (GameCanvas.largeScreen)
                Frames.paintPanel(boxX, boxY - 4, boxW + 10, boxH + 8, graphics);
            else
            {
                graphics.setColor(0);
                graphics.fillRect(boxX - 2, boxY, boxW + 2, boxH);
            }

            graphics.setClip(boxX, boxY, boxW, boxH);
            current.font.drawString(graphics, current.text, posX, boxY + 3, 0);
        }
    }

    public static void update()
    {
        if (state == 0)
        {
            // Eases in by a third of the remaining gap per tick, e.g. a gap of 90 moves 30, then
            // 20. Integer division stalls below a gap of 3, hence the snap below.
            posX += (textLeft - posX) / 3;
            if (posX - textLeft < 3)
            {
                posX = textLeft + 2;
                state = 2;
                timer = 0;
                return;
            }
        } else
        if (state == 2)
        {
            timer++;
            if (timer > current.duration)
            {
                state = 3;
                timer = 0;
                return;
            }
        } else
        if (state == 3)
        {
            // Creeps at 2 per tick while the text's tail is still near or past the right edge,
            // then speeds up to 6.
            if (posX + currentWidth < textLeft + GameCanvas.screenWidth - 20)
                posX -= 6;
            else
                posX -= 2;

            // Finished only when the whole string has passed the left edge.
            if (posX + currentWidth < textLeft)
            {
                state = 4;
                timer = 0;
                return;
            }
        } else
        if (state == 4)
        {
            timer++;
            if (timer > 10)
            {
                state = 5;
                timer = 0;
                return;
            }
        } else
        if (state == 5)
        {
            if (messageQueue.size() > 0)
            {
                TickerMessage next = (TickerMessage)messageQueue.firstElement();
                messageQueue.removeElementAt(0);
                // A queued copy of the text just shown is dropped; state stays 5, so the next
                // update tries the following entry.
                if (current == null || !next.text.equals(current.text))
                {
                    current = next;
                    currentWidth = next.font.getWidth(current.text);
                    timer = 0;
                    state = 0;
                    posX = GameCanvas.screenWidth;
                    return;
                }
            } else
            {
                // Clearing current hides the bar.
                current = null;
            }
        }
    }

    public static void show(String text)
    {
        if (isDuplicate(text))
            return;

        if (GameCanvas.screenWidth == 128)
            textLeft = 1;

        // Drops the oldest entry when more than 10 are queued, so the queue holds at most 11 after
        // adding.
        if (messageQueue.size() > 10)
            messageQueue.removeElementAt(0);

        messageQueue.addElement(new TickerMessage(text));
    }

    /**
     * True when text must not be queued: it equals the current or last queued text, or shares its
     * first 8 characters with one of them, in which case its tail is appended there after ", ".
     */
    private static boolean isDuplicate(String text)
    {
        if (current != null && current.text != null)
        {
            if (text.equals(current.text))
                return true;
        }

        if (messageQueue.size() > 0)
        {
            String lastMessage = ((TickerMessage)messageQueue.lastElement()).text;
            if (text.equals(lastMessage))
                return true;
        }

        // Shorter texts cannot be merged; this also keeps substring(0, 8) below in range.
        if (text.length() < 8)
            return false;

        int compareLen;
        String suffix;

        // Merges into the current message only before it starts scrolling off, and restarts its
        // hold at the resting position.
        if (current != null && current.text != null && state < 3 && current.text.length() >= 8)
        {
            if (text.substring(0, 8).equals(current.text.substring(0, 8)))
            {
                // Scans from index 7 while characters match and are not digits; the suffix starts
                // at the first digit or mismatch. E.g. "Picked up 5" onto "Picked up 3" gives
                // "Picked up 3, 5".
                compareLen = 7;
                while (compareLen < text.length() && compareLen < current.text.length())
                {
                    if (text.charAt(compareLen) < '0' || text.charAt(compareLen) > '9')
                    {
                        if (text.charAt(compareLen) != current.text.charAt(compareLen))
                            break;
                        compareLen++;
                    } else
                    {
                        break;
                    }
                }
                suffix = text.substring(compareLen, text.length());
                current.text += ", " + suffix;
                currentWidth = current.font.getWidth(current.text);
                posX = textLeft + 2;
                state = 2;
                timer = 0;
                return true;
            }
        }

        if (messageQueue.size() > 0)
        {
            TickerMessage last = (TickerMessage)messageQueue.lastElement();
            String lastMessage = last.text;
            if (lastMessage.length() >= 8 && text.substring(0, 8).equals(lastMessage.substring(0, 8)))
            {
                compareLen = 7;
                while (compareLen < text.length() && compareLen < lastMessage.length())
                {
                    if (text.charAt(compareLen) < '0' || text.charAt(compareLen) > '9')
                    {
                        if (text.charAt(compareLen) != lastMessage.charAt(compareLen))
                            break;
                        compareLen++;
                    } else
                    {
                        break;
                    }
                }
                suffix = text.substring(compareLen, text.length());
                last.text = lastMessage + ", " + suffix;
                return true;
            }
        }

        return false;
    }

    public static void showWithFont(String text, int duration, BitmapFont font)
    {
        if (isDuplicate(text))
            return;

        if (GameCanvas.screenWidth == 128)
            textLeft = 1;

        if (messageQueue.size() > 10)
            messageQueue.removeElementAt(0);

        messageQueue.addElement(new TickerMessage(text, font, duration));
    }

    /**
     * True in state 5 with an empty queue, even before update has cleared current.
     */
    public static boolean isIdle()
    {
        if (state == 5 && messageQueue.size() == 0)
            return true;
        else
            return false;
    }
}
