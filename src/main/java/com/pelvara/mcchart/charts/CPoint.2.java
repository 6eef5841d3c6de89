package com.pelvara.mcchart.charts;

//internal use only
class CPoint{
    final LineView owner;
    public float x;
    public float y;
    public float dx;
    public float dy;

    /**
     * dx and dy start at zero; only x and y come from the arguments.
     */
    public CPoint(LineView owner, float x, float y) {
        this.owner = owner;
        this.x = this.dx = this.y = this.dy = 0;
        this.x = x;
        this.y = y;
    }
}
