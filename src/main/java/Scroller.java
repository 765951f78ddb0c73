/**
 * Touch scrolling along one axis for a list or grid: configure sets the view rectangle, item size
 * and scroll limit, updateScroll turns pointer state into drags, taps, long presses and flings,
 * and animate moves the visible position one step per call. Each axis keeps two positions: offset
 * is the target, held within 0..max, and view is what applyClip translates by. During a drag, view
 * follows the finger (at half speed when past either end) while offset stays clamped, and animate
 * eases view toward offset once the pointer is up. A selection is reported as an item index in
 * ScrollResult, counted row by row when there is more than one column.
 */
public final class Scroller {

    private int offsetX;
    private int offsetY;
    public int viewX;
    public int viewY;
    /**
     * Scratch spring force; velocityX and velocityY keep only the sixteenths of a pixel left over
     * from the last step
     */
    private int forceX;
    private int forceY;
    private int velocityX;
    private int velocityY;
    public int viewLeft;
    public int viewTop;
    public int viewWidth;
    public int viewHeight;
    private int maxX;
    private int maxY;
    public static Scroller instance;
    private int frameCount;
    /**
     * Pointer position at press time; set to -1000 once a long press or tap has produced an index,
     * so it is not produced again
     */
    private int pointerRef;
    /**
     * Last three pointer samples, newest in slot 0, used for drag deltas and fling speed
     */
    private int[] pointerHistory = new int[3];
    private boolean dragging;
    /**
     * True when the current press interrupted a running fling; such a touch never selects an item
     */
    private boolean flinging;
    /**
     * Fling speed in hundredths of a pixel per frame, opposite in sign to the finger movement
     */
    private int flingVelocity;
    /**
     * Item index under a long press or tap, -1 when there is none
     */
    private int snapIndex;
    public int itemSize;
    private int columns;
    private boolean vertical = true;

    /**
     * Zeroes positions, motion, limits and the view size; drag, fling and pointer state are left
     * as they are
     */
    public final void reset() {
        this.offsetX = this.offsetY = this.viewX = this.viewY = this.forceX = this.forceY = this.velocityX = this.velocityY = 0;
        this.maxX = this.maxY = 0;
        this.viewWidth = this.viewHeight = this.viewWidth = this.viewHeight = 0;
    }

    public final void applyClipRect(ScaledGraphics g, int x, int y, int w, int h) {
        // The clip is one pixel shorter than the requested height
        g.setClip(x, y, w, h - 1);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // After this translation callers draw items at their content coordinates and they appear
        // shifted by the scroll position
        g.translate(-this.viewX, -this.viewY);
    }

    public final void applyClip(ScaledGraphics g) {
        g.setClip(this.viewLeft, this.viewTop, this.viewWidth, this.viewHeight - 1);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.viewX, -this.viewY);
    }

    public final ScrollResult updateScroll() {
        boolean settled;
        ScrollResult result;
        int delta;

        if (this.vertical) {
            if (GameCanvas.pointerDown) {
                // A press inside the view starts a drag: the history is filled with the press
                // position so the first delta is 0
                if (!this.dragging && GameCanvas.isPressedIn(this.viewLeft, this.viewTop, this.viewWidth, this.viewHeight)) {
                    for (int i = 0; i < this.pointerHistory.length; ++i) {
                        this.pointerHistory[i] = GameCanvas.pointerY;
                    }

                    this.pointerRef = GameCanvas.pointerY;
                    this.dragging = true;
                    this.snapIndex = -1;
                    // A press during a fling stops the fling and marks this touch as one that
                    // cannot select
                    this.flinging = this.flingVelocity != 0;
                    this.flingVelocity = 0;
                } else if (this.dragging) {
                    ++this.frameCount;
                    // Holding still for more than five frames counts as a long press and picks the
                    // item under the finger
                    if (this.frameCount > 5 && this.pointerRef == GameCanvas.pointerY && !this.flinging) {
                        this.pointerRef = -1000;
                        if (this.columns > 1) {
                            // Content row and column come from the scroll offset plus the pointer
                            // position inside the view, e.g. offsetY 120, 30 pixels below viewTop
                            // and itemSize 50 give row 3
                            int row = (this.offsetY + GameCanvas.pointerY - this.viewTop) / this.itemSize;
                            int col = (this.offsetX + GameCanvas.pointerX - this.viewLeft) / this.itemSize;
                            this.snapIndex = row * this.columns + col;
                        } else {
                            this.snapIndex = (this.offsetY + GameCanvas.pointerY - this.viewTop) / this.itemSize;
                        }
                    }

                    delta = GameCanvas.pointerY - this.pointerHistory[0];
                    // Any movement after a long press cancels its selection
                    if (delta != 0 && this.snapIndex != -1) {
                        this.snapIndex = -1;
                    }

                    for (int i = this.pointerHistory.length - 1; i > 0; --i) {
                        this.pointerHistory[i] = this.pointerHistory[i - 1];
                    }

                    this.pointerHistory[0] = GameCanvas.pointerY;
                    // The target stays inside 0..maxY while view follows the finger, so on release
                    // view springs back to the clamped target
                    this.offsetY -= delta;
                    if (this.offsetY < 0) {
                        this.offsetY = 0;
                    }

                    if (this.offsetY > this.maxY) {
                        this.offsetY = this.maxY;
                    }

                    // Past either end the view moves half as far as the finger, which gives the
                    // drag its rubber-band feel
                    if (this.viewY < 0 || this.viewY > this.maxY) {
                        delta /= 2;
                    }

                    this.viewY -= delta;
                }
            }

            settled = false;
            if (GameCanvas.pointerReleased && this.dragging) {
                delta = GameCanvas.pointerY - this.pointerHistory[0];
                // The release is consumed so other handlers in this frame do not treat it as a tap
                GameCanvas.pointerReleased = false;
                // A release that barely moved since the last frame and since the press counts as a
                // tap: the target is set to the current view so nothing springs, and the tapped
                // item is reported as selected
                if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerY - this.pointerRef) < 20 && !this.flinging) {
                    this.flingVelocity = 0;
                    this.offsetY = this.viewY;
                    this.pointerRef = -1000;
                    if (this.columns > 1) {
                        int row = (this.offsetY + GameCanvas.pointerY - this.viewTop) / this.itemSize;
                        int col = (this.offsetX + GameCanvas.pointerX - this.viewLeft) / this.itemSize;
                        this.snapIndex = row * this.columns + col;
                    } else {
                        this.snapIndex = (this.offsetY + GameCanvas.pointerY - this.viewTop) / this.itemSize;
                    }

                    this.frameCount = 0;
                    settled = true;
                } else if (this.snapIndex != -1 && this.frameCount > 5) {
                    settled = true;
                    this.frameCount = 0;
                } else if (this.snapIndex == -1 && !this.flinging) {
                    if (this.viewY < 0) {
                        this.offsetY = 0;
                    } else if (this.viewY > this.maxY) {
                        this.offsetY = this.maxY;
                    } else {
                        int dy = GameCanvas.pointerY - this.pointerHistory[0];
                        dy += this.pointerHistory[0] - this.pointerHistory[1];
                        dy += this.pointerHistory[1] - this.pointerHistory[2];
                        // A combined move of more than 10 pixels flings at a fixed speed, e.g. dy
                        // 15 gives flingDir 10 and flingVelocity -1000, which is 10 pixels per
                        // frame toward smaller offsets
                        int flingDir = dy > 10 ? 10 : (dy < -10 ? -10 : 0);
                        this.flingVelocity = -flingDir * 100;
                    }
                }

                this.dragging = false;
                this.frameCount = 0;
                GameCanvas.pointerReleased = false;
            }

            result = new ScrollResult();
            result.index = this.snapIndex;
            result.selected = settled;
            result.dragging = this.dragging;
            return result;
        } else {
            // The horizontal branch mirrors the vertical one on x, and its item index ignores
            // columns
            if (GameCanvas.pointerDown) {
                if (!this.dragging && GameCanvas.isPressedIn(this.viewLeft, this.viewTop, this.viewWidth, this.viewHeight)) {
                    for (int i = 0; i < this.pointerHistory.length; ++i) {
                        this.pointerHistory[i] = GameCanvas.pointerX;
                    }

                    this.pointerRef = GameCanvas.pointerX;
                    this.dragging = true;
                    this.snapIndex = -1;
                    this.flinging = this.flingVelocity != 0;
                    this.flingVelocity = 0;
                } else if (this.dragging) {
                    ++this.frameCount;
                    if (this.frameCount > 5 && this.pointerRef == GameCanvas.pointerX && !this.flinging) {
                        this.pointerRef = -1000;
                        this.snapIndex = (this.offsetX + GameCanvas.pointerX - this.viewLeft) / this.itemSize;
                    }

                    delta = GameCanvas.pointerX - this.pointerHistory[0];
                    if (delta != 0 && this.snapIndex != -1) {
                        this.snapIndex = -1;
                    }

                    for (int i = this.pointerHistory.length - 1; i > 0; --i) {
                        this.pointerHistory[i] = this.pointerHistory[i - 1];
                    }

                    this.pointerHistory[0] = GameCanvas.pointerX;
                    this.offsetX -= delta;
                    if (this.offsetX < 0) {
                        this.offsetX = 0;
                    }

                    if (this.offsetX > this.maxX) {
                        this.offsetX = this.maxX;
                    }

                    if (this.viewX < 0 || this.viewX > this.maxX) {
                        delta /= 2;
                    }

                    this.viewX -= delta;
                }
            }

            settled = false;
            if (GameCanvas.pointerReleased && this.dragging) {
                delta = GameCanvas.pointerX - this.pointerHistory[0];
                GameCanvas.pointerReleased = false;
                if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerX - this.pointerRef) < 20 && !this.flinging) {
                    this.flingVelocity = 0;
                    this.offsetX = this.viewX;
                    this.pointerRef = -1000;
                    this.snapIndex = (this.offsetX + GameCanvas.pointerX - this.viewLeft) / this.itemSize;
                    this.frameCount = 0;
                    settled = true;
                } else if (this.snapIndex != -1 && this.frameCount > 5) {
                    settled = true;
                    this.frameCount = 0;
                } else if (this.snapIndex == -1 && !this.flinging) {
                    if (this.viewX < 0) {
                        this.offsetX = 0;
                    } else if (this.viewX > this.maxX) {
                        this.offsetX = this.maxX;
                    } else {
                        int dx = GameCanvas.pointerX - this.pointerHistory[0];
                        dx += this.pointerHistory[0] - this.pointerHistory[1];
                        dx += this.pointerHistory[1] - this.pointerHistory[2];
                        int flingDir = dx > 10 ? 10 : (dx < -10 ? -10 : 0);
                        this.flingVelocity = -flingDir * 100;
                    }
                }

                this.dragging = false;
                this.frameCount = 0;
                GameCanvas.pointerReleased = false;
            }

            result = new ScrollResult();
            result.index = this.snapIndex;
            result.selected = settled;
            result.dragging = this.dragging;
            return result;
        }
    }

    public final void animate() {
        // A fling moves the target by flingVelocity / 100 each call; when it hits an end the
        // target is clamped and view is left for the spring to bring there
        if (this.flingVelocity != 0 && !this.dragging) {
            if (this.vertical) {
                this.offsetY += this.flingVelocity / 100;
                if (this.offsetY < 0) {
                    this.offsetY = 0;
                } else if (this.offsetY > this.maxY) {
                    this.offsetY = this.maxY;
                } else {
                    this.viewY = this.offsetY;
                }
            } else {
                this.offsetX += this.flingVelocity / 100;
                if (this.offsetX < 0) {
                    this.offsetX = 0;
                } else if (this.offsetX > this.maxX) {
                    this.offsetX = this.maxX;
                } else {
                    this.viewX = this.offsetX;
                }
            }

            // Speed decays by a tenth per call and stops below 100 in magnitude, e.g. 1000, 900,
            // 810, 729
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }

        if (this.viewX != this.offsetX && !this.dragging) {
            // Each step moves view a quarter of the remaining gap, carrying the fractional
            // remainder: target 100 and view 0 give force 400, a step of 25 and remainder 0; the
            // next gap of 75 gives force 300, a step of 18 and remainder 12
            this.forceX = this.offsetX - this.viewX << 2;
            this.velocityX += this.forceX;
            this.viewX += this.velocityX >> 4;
            // Keeps only the low four bits, the sixteenths not yet applied, so the spring does not
            // build up momentum
            this.velocityX &= 15;
        }

        if (this.viewY != this.offsetY && !this.dragging) {
            this.forceY = this.offsetY - this.viewY << 2;
            this.velocityY += this.forceY;
            this.viewY += this.velocityY >> 4;
            this.velocityY &= 15;
        }

    }

    /**
     * Only the limit for the chosen axis is recomputed, as total item length minus the view
     * length, e.g. 10 items of 30 in a 200-high view give maxY 100; the other axis keeps its
     * previous limit
     */
    public final void configure(int total, int itemSize, int left, int top, int width, int height, boolean vertical, int columns) {
        this.viewLeft = left;
        this.viewTop = top;
        this.itemSize = itemSize;
        this.viewWidth = width;
        this.viewHeight = height;
        this.vertical = vertical;
        this.columns = columns;
        if (vertical) {
            this.maxY = total * itemSize - height;
        } else {
            this.maxX = total * itemSize - width;
        }

        // Lists shorter than the view get a limit of 0 and cannot scroll
        if (this.maxY < 0) {
            this.maxY = 0;
        }

        if (this.maxX < 0) {
            this.maxX = 0;
        }

    }

    /**
     * Sets only the target so animate eases the view there, e.g. index 5, itemSize 30 and
     * viewHeight 200 give 150 - 85 = 65 before clamping to 0..max
     */
    public final void centerOn(int index) {
        if (this.vertical) {
            this.offsetY = index * this.itemSize - (this.viewHeight - this.itemSize) / 2;
            if (this.offsetY < 0) {
                this.offsetY = 0;
            }

            if (this.offsetY > this.maxY) {
                this.offsetY = this.maxY;
            }
        } else {
            this.offsetX = index * this.itemSize - (this.viewWidth - this.itemSize) / 2;
            if (this.offsetX < 0) {
                this.offsetX = 0;
            }

            if (this.offsetX > this.maxX) {
                this.offsetX = this.maxX;
            }
        }

    }
}
