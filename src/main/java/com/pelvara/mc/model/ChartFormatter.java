/*
 * Turns chart numbers into display strings. Settings come from the constructor or from
 * setSourceData, which reads a JSON block: decimal digits, thousands separators, a unit divisor
 * and percent mode. getFormattedValue picks the normal path, which scales percentages by 100 and
 * appends '%' and the caller's unit, or the horizontal-funnel path, which abbreviates large
 * magnitudes with K/M-style suffixes. Each float method mirrors a double one; formatDecimal and
 * getFormatValueContainKM are static and read no instance settings.
 */
package com.pelvara.mc.model;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.model.common.MCModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @ClassName: ChartFormatter
 * @Description: Chart 数字格式化类
 */
public class ChartFormatter implements MCModel {

  private int decimalDigits = 2;
  private boolean isMillesimal = true;
  private boolean isPercentFormatter;
  private String formatterUnit;
  private static final String INVALID_SYMBOL = "--";
  private FormatterType formatterType = FormatterType.TYPE_NORMAL;
  /**
   * Indexed by the engineering exponent divided by 3: 0 gives no suffix, 3 gives "K", and
   * exponents of 12 and above stay on "T".
   */
  private static String[] suffix = new String[]{"", "K", "M", "B", "T"};
  private static final String FLAG_NUM = "num";
  private static final String FLAG_PERCENT = "percent";

  public ChartFormatter() {
  }

  public ChartFormatter(boolean isMillesimal, String formatterUnit, int decimalDigits, boolean isPercentFormatter) {
    this.isMillesimal = isMillesimal;
    this.formatterUnit = formatterUnit;
    this.decimalDigits = decimalDigits;
    this.isPercentFormatter = isPercentFormatter;
  }

  enum FormatterType {
    TYPE_NORMAL,
    TYPE_FUNNEL_HORIZONTAL
  }

  public void setFormatterType(FormatterType formatterType) {
    this.formatterType = formatterType;
  }

  public FormatterType getFormatterType() {
    return formatterType;
  }

  public int getDecimalDigits() {
    return decimalDigits;
  }

  public boolean isMillesimal() {
    return isMillesimal;
  }

  public void setIsPercentFormatter(boolean isPercentFormatter) {
    this.isPercentFormatter = isPercentFormatter;
  }

  public boolean isPercentFormatter() {
    return isPercentFormatter;
  }

  public String getFormatterUnit() {
    return formatterUnit;
  }

  /**
   * True only when every setting still equals the no-arg constructor's defaults.
   */
  public boolean isDefaultChartFormatter() {
    return formatterType == FormatterType.TYPE_NORMAL && decimalDigits == 2 && isMillesimal
        && formatterUnit == null && !isPercentFormatter;
  }

  @Override
  public void setSourceData(JsonObject sourceData) {
    // Starts as "num", so a missing check key, which throws inside the try, leaves percent mode
    // off.
    String check = FLAG_NUM;
    try {
      check = sourceData.get("check").getAsString();
      if (check.equals(FLAG_NUM)) {
        JsonObject numObj = sourceData.getAsJsonObject(FLAG_NUM);
        if (numObj.has("millesimal"))
          isMillesimal = numObj.get("millesimal").getAsBoolean();
        if (numObj.has("unit"))
          formatterUnit = numObj.get("unit").getAsString();
      }
      // digit is read from the block that check names, so
      // {"check":"percent","percent":{"digit":1}} gives one decimal; millesimal and unit are read
      // only from a num block.
      JsonObject formatterObj = sourceData.getAsJsonObject(check);
      decimalDigits = formatterObj.get("digit").getAsInt();
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.getInstance().reportJsonErrorWithInfo(e, sourceData, "parse formatter exception.");
    }
    // Outside the try, so percent mode is set even if reading digit failed; other settings keep
    // whatever was parsed before the failure.
    if (check.equals(FLAG_PERCENT)) {
      isPercentFormatter = true;
    }
  }

  public String getFormattedValue(float value, String unit) {
    String result = "";
    switch (formatterType) {
      case TYPE_FUNNEL_HORIZONTAL:
        // The funnel path drops the unit argument.
        result = getFunnelHorizontalFormattedValue(value);
        break;
      default:
        result = getNormalFormattedValue(value, unit);
        break;
    }
    return result;
  }

  public String getFormattedValue(double value, String unit) {
    String result = "";
    switch (formatterType) {
      case TYPE_FUNNEL_HORIZONTAL:
        result = getFunnelHorizontalFormattedValue(value);
        break;
      default:
        result = getNormalFormattedValue(value, unit);
        break;
    }
    return result;
  }

  public String getNormalFormattedValue(float value, String unit) {
    String result;
    if (isPercentFormatter) {
      // The value is scaled before formatting and unit follows the sign: 0.1234 with two digits
      // gives "12.34%" plus unit. The product is computed in float and only then widened to
      // double.
      result = formatDecimal(value * 100f, decimalDigits, isMillesimal, formatterUnit) + "%" + unit;
    } else {
      result = formatDecimal(value, decimalDigits, isMillesimal, formatterUnit) + unit;
    }
    return result;
  }

  public String getNormalFormattedValue(double value, String unit) {
    String result;
    if (isPercentFormatter) {
      result = formatDecimal((value * 100d), decimalDigits, isMillesimal, formatterUnit) + "%" + unit;
    } else {
      result = formatDecimal(value, decimalDigits, isMillesimal, formatterUnit) + unit;
    }
    return result;
  }

  public String getFunnelHorizontalFormattedValue(float value) {
    String result;
    if (isPercentFormatter)
      result = getFormattedValue(value);
    else {
      // Percent values and magnitudes under 1000 use the configured digits and divisor; larger
      // ones ignore every setting and take the K/M form, so 2500 becomes "2.5K".
      if (value > -1000 && value < 1000)
        result = getFormattedValue(value);
      else
        result = getFormatValueContainKM(value);
    }
    return result;
  }

  public String getFunnelHorizontalFormattedValue(double value) {
    String result;
    if (isPercentFormatter)
      result = getFormattedValue(value);
    else {
      if (value > -1000 && value < 1000)
        result = getFormattedValue(value);
      else
        result = getFormatValueContainKM(value);
    }
    return result;
  }

  public String getFormattedValue(float value) {
    String result;
    if (isPercentFormatter)
      result = formatDecimal(value * 100f, decimalDigits, isMillesimal, formatterUnit) + "%";
    else
      result = formatDecimal(value, decimalDigits, isMillesimal, formatterUnit);
    return result;
  }

  public String getFormattedValue(double value) {
    String result;
    if (isPercentFormatter)
      result = formatDecimal((value * 100d), decimalDigits, isMillesimal, formatterUnit) + "%";
    else
      result = formatDecimal(value, decimalDigits, isMillesimal, formatterUnit);
    return result;
  }

  /**
   * @param number
   * @param decimal
   * @param isNeedSeparate
   * @param formatterUnit
   * @return 格式化后的字符串
   * @Title: formatDecimal
   * @Description: 将数据转化为有小数点与千分位的string类数据
   */
  public static String formatDecimal(double number, int decimal, boolean isNeedSeparate, String formatterUnit) {
    if (Double.isNaN(number))
      return INVALID_SYMBOL;
    StringBuffer sbf = new StringBuffer();
    // Builds the fraction part of the pattern: 2 gives ".00", while 0 or a negative count gives
    // none.
    for (int i = 0; i < decimal; i++) {
      if (i == 0)
        sbf.append(".");
      sbf.append("0");
    }
    DecimalFormat decimalFormat;
    // With separators, 1234.5 at two digits prints "1,234.50"; without them, "1234.50".
    if (isNeedSeparate)
      decimalFormat = new DecimalFormat(",##0" + sbf.toString());
    else
      decimalFormat = new DecimalFormat("#0" + sbf.toString());
    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    String unit = "";
    if (formatterUnit != null) {
      int unitLevel = -1;
      // Recognised divisors map to a level; any other string keeps level -1 and an empty suffix
      // but is still used as the divisor below.
      switch (formatterUnit) {
        case "1":
          unitLevel = 0;
          break;
        case "1000":
          unitLevel = 1;
          break;
        case "10000":
          unitLevel = 2;
          break;
        case "1000000":
          unitLevel = 3;
          break;
        case "100000000":
          unitLevel = 4;
          break;
        case "1000000000":
          unitLevel = 5;
          break;
      }
      switch (unitLevel) {
        case 0:
          unit = "";
          break;
        case 1:
          unit = "k";
          break;
        case 2:
          // The ten-thousand and hundred-million levels get their own suffix only in a Chinese
          // locale; elsewhere the divisor drops to 1000 or 1000000 to match k or M.
          if (LanguageUtils.isChinaLocale()) {
            unit = "万";
          } else {
            unit = "k";
            formatterUnit = "1000";
          }
          break;
        case 3:
          unit = "M";
          break;
        case 4:
          if (LanguageUtils.isChinaLocale()) {
            unit = "亿";
          } else {
            unit = "M";
            formatterUnit = "1000000";
          }
          break;
        case 5:
          unit = "G";
          break;
      }
      // new BigDecimal(double) takes the exact binary value and throws on infinity; a non-numeric
      // unit string also throws. divide without a scale needs an exact quotient, which the listed
      // powers of ten always give. Example: 12345 with unit 10000 prints "1.23万" in a Chinese
      // locale and "12.35k" elsewhere.
      BigDecimal a = new BigDecimal(number);
      BigDecimal b = new BigDecimal(formatterUnit);
      return decimalFormat.format(a.divide(b)) + unit;
    } else {
      return decimalFormat.format(number);
    }
  }

  /**
   * 超过1000的数会以K、M等为单位
   */
  public static String getFormatValueContainKM(double value) {
    String result;
    // Nonzero values strictly between -1 and 1 keep one decimal, so 0.37 gives "0.4".
    if ((value < 1.0 && value > 0) || (value > -1 && value < 0)) {
      DecimalFormat df = new DecimalFormat("0.0");
      result = df.format(value);
    } else {
      // Engineering notation keeps the exponent a multiple of 3. The whole exponent is read, so
      // 12345 becomes "12.3K".
      DecimalFormat df = new DecimalFormat("##0.0000E0");
      String num = df.format(value);
      int index = num.indexOf(".");
      int exponent = Integer.parseInt(num.substring(num.indexOf('E') + 1));
      String suffixStr = suffix[Math.min(exponent / 3, suffix.length - 1)];
      // The mantissa is cut to two decimals, then rounded to one: -123456 formats as "-123.46E3",
      // keeps "-123.46", and gives "-123.5K".
      double doubleValue = Double.parseDouble(num.substring(0, index + 3));
      doubleValue = Math.round(doubleValue * 10) / 10d;
      result = Double.toString(doubleValue) + suffixStr;
    }
    return result;
  }

}
