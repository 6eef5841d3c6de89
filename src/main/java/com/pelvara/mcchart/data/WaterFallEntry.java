package com.pelvara.mcchart.data;

/**
 * 用于每个WaterFallDataSet的对象 与BasicDataSet的对象不同，基于Entry的数据对象包含要将数据分割为多个值的方法。
 * 
 */
public class WaterFallEntry extends Entry {
    /** 这些值被分成一个堆栈 */
    private float[] mVals = null;
    /**
     * Marks a summary bar. The data set leaves it out of its min/max running total.
     */
    private boolean isSumValue = false;
    /**
     * 构造函数
     * 
     * @param value
     * @param xIndex
     */
    public WaterFallEntry(float value, int xIndex) {
        super(value, xIndex);
    }

    /**
     * Constructor. Data object is allowed to be any object.
     * 
     * @param value
     * @param xIndex
     * @param data
     */
    public WaterFallEntry(float value, int xIndex, Object data) {
        super(value, xIndex, data);
    }

    /**
     * Constructor for stacked WaterFall entries. The global y-value for
     * stacked Waterfalls is the sum of all the values.
     * 
     * @param vals a WaterFall evaluation array, each value will create a new
     *            stack
     * @param xIndex
     */
    public WaterFallEntry(float[] vals, int xIndex) {
        // The entry's value is the sum of the stack; for example, {2, 3, -1} gives 4. A null array
        // throws.
        super(calcSum(vals), xIndex);
        this.mVals = vals;
    }

    /**
     * Constructor for stacked WaterFall entries. One data object for whole
     * stack
     * 
     * @param vals a WaterFall evaluation array, each value will create a new
     *            stack
     * @param xIndex
     * @param data
     */
    public WaterFallEntry(float[] vals, int xIndex, String data) {
        super(calcSum(vals), xIndex, data);
        this.mVals = vals;
    }
    
    /**
     * The only constructor that can mark an entry as a sum value.
     */
    public WaterFallEntry(float value, int xIndex, boolean isSumValue) {
        this(value, xIndex);
        this.isSumValue = isSumValue;
    }

    @Override
    public WaterFallEntry copy(){
    	// The vals array is shared with the original, not cloned.
    	WaterFallEntry copied = new WaterFallEntry(this.getVal(),this.getXIndex(),this.getData());
    	copied.mVals = mVals;
    	copied.isSumValue = isSumValue;
    	return copied;
    }
    /**
     * 返回代表所有运行的WaterFall值的数组 此方法仅适用于堆叠的Waterfalls输入
     * 
     * @return 堆叠值数组
     */
    public float[] getVals() {
        return mVals;
    }

    /**
     * 设置堆叠的WaterFall数据堆叠的值
     * 
     * @param vals
     */
    public void setVals(float[] vals) {
        mVals = vals;
    }

    /**
     * 返回与给定值最接近的值的索引 如果他不是一个堆叠条目，那么0被返回。
     * 
     * @param val
     * @return 索引
     */
    public int getClosestIndexAbove(float val) {

        int index = 0;

        // A non-stacked entry always yields index 0.
        if (mVals == null)
            return index;

        float dist = 0f;
        float closestDist = Float.MAX_VALUE;

        for (int i = 0; i < mVals.length; i++) {

            dist = Math.abs(getVal() - mVals[i] - val);

            if (dist < closestDist && mVals[i] > val) {
                index = i;
                closestDist = dist;
            }
        }

        return index;
    }

    /**
     * 计算一个数组的总和
     * 
     * @param vals
     * @return 总和
     */
    private static float calcSum(float[] vals) {

        float sum = 0f;

        for (float f : vals)
            sum += f;

        return sum;
    }
    
    public boolean isSumValue() {
    	return isSumValue;
    }
}
