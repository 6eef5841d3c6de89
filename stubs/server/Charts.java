/*
 * Stand-in for the app's API service (see StubServer): its dashboard, chart and filter part. The charts read the rows
 * of the data file's table: each request's drill values, dashboard filters (dsh_filter, parent_range) and chart
 * filters (filter_list) pick the rows, the chart's dimensions group them at the asked date granularity, the measures
 * are summed and the groups sorted as the request's sort or advanced sort asks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Charts {
    static final ZoneOffset GMT8 = ZoneOffset.ofHours(8);
    private static final String[] MAP_LEVELS = {"province", "city", "district"};
    private final JsonObject db;

    Charts(JsonObject db) {
        this.db = db;
    }

    // ---- projects and dashboards

    /** The projects from the outermost down to the one that holds dashboard dsh, or null. */
    List<JsonObject> path(String dsh) {
        for (JsonElement p : db.getAsJsonArray("projects")) {
            List<JsonObject> r = path(p.getAsJsonObject(), dsh);
            if (r != null) return r;
        }
        return null;
    }

    private List<JsonObject> path(JsonObject p, String dsh) {
        if (strings(p, "dashboards").contains(dsh)) return new ArrayList<>(List.of(p));
        for (JsonElement f : array(p, "folders")) {
            List<JsonObject> r = path(f.getAsJsonObject(), dsh);
            if (r != null) {
                r.add(0, p);
                return r;
            }
        }
        return null;
    }

    boolean canSee(String user, String dsh) {
        List<JsonObject> p = path(dsh);
        return p != null && strings(p.get(0), "users").contains(user);
    }

    JsonObject dashboard(String user, String dsh) {
        JsonElement d = db.getAsJsonObject("dashboards").get(dsh == null ? "" : dsh);
        if (d == null || !canSee(user, dsh)) throw new StubServer.Fail("3", "no access to this dashboard");
        return d.getAsJsonObject();
    }

    JsonObject chart(String user, String id) {
        JsonElement c = db.getAsJsonObject("charts").get(id == null ? "" : id);
        if (c == null) throw new StubServer.Fail("16", "no such chart");
        dashboard(user, str(c.getAsJsonObject(), "dsh"));
        return c.getAsJsonObject();
    }

    /** The base info of a chart as the project list, dashboards and favourites give it. */
    JsonObject baseInfo(String id) {
        JsonObject c = db.getAsJsonObject("charts").getAsJsonObject(id), o = new JsonObject();
        List<JsonObject> p = path(str(c, "dsh"));
        o.addProperty("ct_id", id);
        o.addProperty("dsh_id", str(c, "dsh"));
        o.addProperty("proj_id", str(p.get(p.size() - 1), "id"));
        o.addProperty("rule_id", "");
        o.addProperty("type", str(c, "type"));
        o.addProperty("name", str(c, "name"));
        return o;
    }

    /** /dashboard/info */
    JsonObject dashboardInfo(String user, String dsh) {
        JsonObject d = dashboard(user, dsh), o = new JsonObject();
        o.addProperty("dsh_id", dsh);
        o.addProperty("name", str(d, "name"));
        if (d.has("share")) o.add("outer_share_info", d.get("share"));
        JsonArray charts = new JsonArray();
        for (String id : strings(d, "charts")) charts.add(baseInfo(id));
        o.add("charts", charts);
        return o;
    }

    /** /dsh_filter/item: the dashboard's filters with their related charts. */
    JsonArray dashboardFilters(JsonArray defs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : defs) {
            JsonObject def = e.getAsJsonObject(), f = field(str(def, "field")), o = new JsonObject(), config = new JsonObject();
            o.addProperty("df_id", str(def, "df_id"));
            o.addProperty("name", str(f, "name"));
            o.addProperty("data_type", str(f, "type"));
            o.add("uniq_id", f.get("uniq_id"));
            config.addProperty("show_all", true);
            config.addProperty("granularity", str(def, "granularity"));
            o.add("config", config);
            o.add("range", def.has("range") ? def.get("range") : new JsonArray());
            o.add("rela_ct_ids", array(def, "charts"));
            o.add("adv_date_list", db.get("date_options"));
            o.add("items", dashboardFilters(array(def, "items")));
            out.add(o);
        }
        return out;
    }

    private JsonObject dashboardFilter(JsonArray defs, String dfId) {
        for (JsonElement e : defs) {
            JsonObject def = e.getAsJsonObject(), r = str(def, "df_id").equals(dfId) ? def : dashboardFilter(array(def, "items"), dfId);
            if (r != null) return r;
        }
        return null;
    }

    /** The dashboard the user sees that has filter dfId (/dsh_filter/enum_search names no dashboard). */
    String filterDashboard(String user, String dfId) {
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("dashboards").entrySet()) {
            if (canSee(user, e.getKey()) && dashboardFilter(array(e.getValue().getAsJsonObject(), "filters"), dfId) != null) return e.getKey();
        }
        throw new StubServer.Fail("11", "no such filter");
    }

    private Function<JsonObject, String> dashboardField(String dsh) {
        JsonObject d = db.getAsJsonObject("dashboards").getAsJsonObject(dsh);
        return f -> {
            JsonObject def = d == null ? null : dashboardFilter(array(d, "filters"), str(f, "df_id"));
            return def == null ? null : str(def, "field");
        };
    }

    /** /dsh_filter/range and /dsh_filter/enum_search: the values of a dashboard filter under its parents' choice. */
    JsonArray dashboardFilterValues(String user, String dsh, Map<String, String> p, String keyword) {
        JsonObject def = dashboardFilter(array(dashboard(user, dsh), "filters"), p.get("df_id"));
        if (def == null) throw new StubServer.Fail("11", "no such filter");
        List<JsonArray> rows = filter(rows(), parse(p.get("parent_range")), dashboardField(dsh));
        String gran = p.containsKey("granularity") ? p.get("granularity") : str(def, "granularity");
        return values(field(str(def, "field")), gran, rows, keyword);
    }

    // ---- fields and values

    /** The table column fid, or for "<date column>_<granularity>" the sub-date field made from it; null if none. */
    JsonObject field(String fid) {
        JsonArray cols = db.getAsJsonObject("table").getAsJsonArray("cols");
        for (int i = 0; i < cols.size(); i++) {
            JsonObject c = cols.get(i).getAsJsonObject().deepCopy();
            if (str(c, "fid").equals(fid)) {
                c.addProperty("index", i);
                c.addProperty("uniq_id", 1000 + i);
                return c;
            }
        }
        int cut = fid == null ? -1 : fid.indexOf('_');
        JsonObject base = cut > 0 ? field(fid.substring(0, cut)) : null;
        if (base == null || !str(base, "type").equals("date")) return null;
        base.addProperty("type", "sub_date");
        base.addProperty("sub", fid.substring(cut + 1));
        base.addProperty("uniq_id", 2000 + base.get("index").getAsInt());
        base.addProperty("name", str(base, "name") + " (" + fid.substring(cut + 1) + ")");
        base.addProperty("fid", fid);
        return base;
    }

    private JsonObject fieldInfo(String fid, String gran) {
        JsonObject f = field(fid), o = new JsonObject();
        if (f == null) throw new StubServer.Fail("16", "no such field " + fid);
        o.addProperty("fid", fid);
        o.addProperty("name", str(f, "name"));
        o.addProperty("data_type", str(f, "type"));
        o.add("uniq_id", f.get("uniq_id"));
        if (str(f, "type").equals("date")) o.addProperty("granularity", gran);
        if (f.has("desc")) o.add("description", f.get("desc"));
        return o;
    }

    List<JsonArray> rows() {
        List<JsonArray> rows = new ArrayList<>();
        for (JsonElement r : db.getAsJsonObject("table").getAsJsonArray("rows")) rows.add(r.getAsJsonArray());
        return rows;
    }

    /** A row's value of field f as the app sees it: a date as the start of its period in ms (GMT+8), a sub-date as its period number. */
    static String key(JsonObject f, JsonArray row, String gran) {
        JsonElement v = row.get(f.get("index").getAsInt());
        switch (str(f, "type")) {
            case "date": return String.valueOf(bucket(day(v.getAsString()), gran));
            case "sub_date": return String.valueOf(sub(day(v.getAsString()), str(f, "sub")));
            case "number": return n(v.getAsDouble()).getAsString();
            default: return v.getAsString();
        }
    }

    static long day(String date) {
        return LocalDate.parse(date).atStartOfDay(GMT8).toInstant().toEpochMilli();
    }

    static long bucket(long ms, String gran) {
        ZonedDateTime z = Instant.ofEpochMilli(ms).atZone(GMT8).truncatedTo(ChronoUnit.DAYS);
        switch (gran == null ? "" : gran) {
            case "year": z = z.withDayOfYear(1); break;
            case "quarter": z = z.withDayOfMonth(1).withMonth((z.getMonthValue() - 1) / 3 * 3 + 1); break;
            case "month": z = z.withDayOfMonth(1); break;
            case "week": z = z.minusDays(z.getDayOfWeek().getValue() - 1); break;
            default: break;
        }
        return z.toInstant().toEpochMilli();
    }

    static int sub(long ms, String gran) {
        ZonedDateTime z = Instant.ofEpochMilli(ms).atZone(GMT8);
        switch (gran) {
            case "year": return z.getYear();
            case "quarter": return (z.getMonthValue() + 2) / 3;
            case "month": return z.getMonthValue();
            case "week": return z.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            default: return z.getDayOfMonth();
        }
    }

    /** Distinct values of field f over rows (dates ascending, other values in table order), those holding keyword if given. */
    JsonArray values(JsonObject f, String gran, List<JsonArray> rows, String keyword) {
        JsonArray out = new JsonArray();
        boolean date = f != null && str(f, "type").equals("date");
        if (f == null || date && (gran == null || gran.isEmpty())) return out;
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (JsonArray r : rows) seen.add(key(f, r, gran));
        List<String> list = new ArrayList<>(seen);
        if (date) list.sort(Comparator.comparingLong(Long::parseLong));
        for (String v : list) {
            String text = date ? Instant.ofEpochMilli(Long.parseLong(v)).atZone(GMT8).toLocalDate().toString() : v;
            if (keyword != null && !text.toLowerCase().contains(keyword.toLowerCase())) continue;
            out.add(date ? new JsonPrimitive(Long.parseLong(v)) : new JsonPrimitive(v));
        }
        return out;
    }

    // ---- filters

    /** The rows that every filter of the forest with a selection lets through; fidOf names the column a filter reads. */
    List<JsonArray> filter(List<JsonArray> rows, JsonElement forest, Function<JsonObject, String> fidOf) {
        if (forest == null || !forest.isJsonArray()) return rows;
        for (JsonElement e : forest.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            JsonArray range = array(f, "range");
            String fid = fidOf.apply(f);
            JsonObject field = fid == null ? null : field(fid);
            if (range.size() > 0 && field != null) {
                List<JsonArray> kept = new ArrayList<>();
                for (JsonArray r : rows) if (matches(f, field, range, r)) kept.add(r);
                rows = kept;
            }
            rows = filter(rows, f.get("items"), fidOf);
        }
        return rows;
    }

    private static boolean matches(JsonObject f, JsonObject field, JsonArray range, JsonArray row) {
        if (str(f, "inner_adv_type").equals("condition")) {
            double v = Double.parseDouble(key(field, row, ""));
            JsonObject sel = JsonParser.parseString(range.get(0).getAsString()).getAsJsonObject();
            for (JsonElement e : sel.getAsJsonArray("conditions")) {
                double x = e.getAsJsonObject().get("value").getAsDouble();
                int op = e.getAsJsonObject().get("calc_type").getAsInt();
                if (!(op == 0 ? v == x : op == 1 ? v != x : op == 2 ? v > x : op == 3 ? v < x : op == 4 ? v >= x : op != 5 || v <= x))
                    return false;
            }
            return true;
        }
        String gran = str(f, "granularity");
        if (str(field, "type").equals("date") && gran.isEmpty()) {
            long t = Long.parseLong(key(field, row, "day"));
            long[] span = range.size() == 2 ? new long[]{range.get(0).isJsonNull() ? Long.MIN_VALUE : time(range.get(0).getAsString(), false),
                    range.get(1).isJsonNull() ? Long.MAX_VALUE : time(range.get(1).getAsString(), true)} : period(range.get(0).getAsString());
            return t >= span[0] && t < span[1];
        }
        String v = key(field, row, gran);
        for (JsonElement e : range) {
            if (!e.isJsonNull() && (e.getAsJsonPrimitive().isNumber() ? n(e.getAsDouble()).getAsString() : e.getAsString()).equals(v)) return true;
        }
        return false;
    }

    /** The start of a custom bound ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm[:ss]"), or for an end bound the moment after it. */
    private static long time(String s, boolean end) {
        if (s.length() <= 10) return day(s) + (end ? 86400000L : 0);
        return LocalDateTime.parse(s.replace(' ', 'T')).toInstant(GMT8).toEpochMilli() + (end ? 1000 : 0);
    }

    /** The span of a date option of the data file's date_options: a year, a month or a period up to today. */
    private static long[] period(String opt) {
        LocalDate today = LocalDate.now(GMT8), from, to;
        if (opt.matches("\\d{4}")) {
            from = LocalDate.of(Integer.parseInt(opt), 1, 1);
            to = from.plusYears(1);
        } else if (opt.matches("\\d{4}-\\d{2}")) {
            from = LocalDate.parse(opt + "-01");
            to = from.plusMonths(1);
        } else if (opt.equals("today") || opt.equals("last_7_days")) {
            from = today.minusDays(opt.equals("today") ? 0 : 6);
            to = today.plusDays(1);
        } else if (opt.equals("this_month")) {
            from = today.withDayOfMonth(1);
            to = from.plusMonths(1);
        } else if (opt.equals("this_year")) {
            from = today.withDayOfYear(1);
            to = from.plusYears(1);
        } else {
            throw new StubServer.Fail("11", "unknown date option " + opt);
        }
        return new long[]{day(from.toString()), day(to.toString())};
    }

    /** The chart's own filters, each with the selection the request carries for it. */
    private JsonArray chartFilters(JsonArray defs, Map<String, JsonElement> chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : defs) {
            JsonObject def = e.getAsJsonObject(), f = field(str(def, "fid")), o = new JsonObject();
            o.addProperty("fid", str(def, "fid"));
            o.addProperty("name", str(f, "name"));
            o.addProperty("data_type", str(f, "type"));
            o.add("uniq_id", f.get("uniq_id"));
            o.addProperty("granularity", str(def, "granularity"));
            o.addProperty("show_all", true);
            if (def.has("value")) o.addProperty("inner_adv_type", "condition");
            o.add("range", chosen.getOrDefault(str(def, "fid"), new JsonArray()));
            o.add("items", chartFilters(array(def, "items"), chosen));
            out.add(o);
        }
        return out;
    }

    private static void chosen(JsonElement forest, Map<String, JsonElement> out) {
        if (forest == null || !forest.isJsonArray()) return;
        for (JsonElement e : forest.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("range") && f.get("range").isJsonArray()) out.put(str(f, "fid"), f.get("range"));
            chosen(f.get("items"), out);
        }
    }

    /** /field/range: the values of the chart's filters (or of filter_list_children), keyed as the app keys them. */
    JsonObject fieldRange(String user, Map<String, String> p) {
        JsonObject c = chart(user, p.get("ct_id")), out = new JsonObject();
        List<JsonArray> rows = chartRows(c, p);
        if (p.containsKey("filter_list_children")) {
            rows = filter(rows, parse(p.get("filter_list")), f -> str(f, "fid"));
            for (JsonElement e : parse(p.get("filter_list_children")).getAsJsonArray()) ranges(e.getAsJsonObject(), rows, out, false);
        } else {
            JsonElement list = parse(p.get("filter_list"));
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) ranges(e.getAsJsonObject(), rows, out, true);
        }
        return out;
    }

    private void ranges(JsonObject f, List<JsonArray> rows, JsonObject out, boolean deep) {
        boolean value = str(f, "inner_adv_type").equals("condition");
        out.add(value ? str(f, "uniq_id") : str(f, "fid"), value ? new JsonArray() : values(field(str(f, "fid")), str(f, "granularity"), rows, null));
        if (!deep) return;
        JsonObject self = f.deepCopy();
        self.remove("items");
        JsonArray one = new JsonArray();
        one.add(self);
        List<JsonArray> under = filter(rows, one, x -> str(x, "fid"));
        for (JsonElement e : array(f, "items")) ranges(e.getAsJsonObject(), under, out, true);
    }

    /** /adv_enum/search: the values of one of the chart's fields holding the keyword. */
    JsonArray searchValues(String user, Map<String, String> p) {
        chart(user, p.get("ct_id"));
        JsonObject f = field(p.get("fid"));
        if (f == null) throw new StubServer.Fail("11", "no such field");
        return values(f, "", rows(), p.getOrDefault("keyword", ""));
    }

    // ---- chart data

    private int level(JsonObject c, Map<String, String> p) {
        JsonElement dv = parse(p.get("drill_value"));
        int n = dv != null && dv.isJsonArray() ? dv.getAsJsonArray().size() : 0;
        return Math.max(0, Math.min(n, strings(c, "drill").size() - 1));
    }

    /** The chart's rows at its drill level, under the dashboard filters sent. */
    private List<JsonArray> chartRows(JsonObject c, Map<String, String> p) {
        List<String> drill = strings(c, "drill");
        List<JsonArray> rows = rows();
        JsonElement dv = parse(p.get("drill_value"));
        for (int i = 0; i < level(c, p); i++) {
            JsonObject f = field(drill.get(i));
            String v = dv.getAsJsonArray().get(i).getAsString();
            rows.removeIf(r -> !key(f, r, str(c, "gran")).equals(v));
        }
        return filter(rows, parse(p.get("dsh_filter")), dashboardField(str(c, "dsh")));
    }

    /** /chart/data */
    JsonObject chartData(String user, JsonObject u, Map<String, String> p) {
        JsonObject c = chart(user, p.get("ct_id")), t = db.getAsJsonObject("table");
        long updated = c.has("updated") ? c.get("updated").getAsLong() : t.get("updated").getAsLong();
        String cached = p.get("last_cache_time");
        if (cached != null && !cached.isEmpty() && Long.parseLong(cached) > updated) {
            JsonObject o = new JsonObject(), m = new JsonObject();
            m.addProperty("use_cache", 1);
            o.add("mob_cache_info", m);
            return o;
        }
        List<String> drill = strings(c, "drill"), ys = strings(c, "y"), right = strings(c, "right");
        int level = level(c, p);
        List<String> xs = drill.isEmpty() ? strings(c, "x") : List.of(drill.get(level));
        Map<String, String> gran = new LinkedHashMap<>();
        for (String x : xs) gran.put(x, c.has("gran") ? str(c, "gran") : "day");
        JsonElement dg = parse(p.get("display_granularity"));
        if (dg != null && dg.isJsonObject() && dg.getAsJsonObject().has(String.valueOf(level))) {
            for (JsonElement e : dg.getAsJsonObject().getAsJsonArray(String.valueOf(level))) {
                JsonObject g = e.getAsJsonObject();
                if (gran.containsKey(str(g, "fid"))) gran.put(str(g, "fid"), str(g, "granularity"));
            }
        }
        List<JsonArray> rows = filter(chartRows(c, p), parse(p.get("filter_list")), f -> str(f, "fid"));

        JsonObject info = new JsonObject(), data = new JsonObject();
        info.addProperty("chart_id", p.get("ct_id"));
        info.addProperty("fa_id", favoriteId(u, p.get("ct_id")));
        info.addProperty("title", str(c, "name"));
        info.addProperty("chart_type", str(c, "type"));
        List<JsonObject> path = path(str(c, "dsh"));
        info.addProperty("dsh_id", str(c, "dsh"));
        info.addProperty("proj_id", str(path.get(path.size() - 1), "id"));
        info.addProperty("rule_id", p.getOrDefault("rule_id", ""));
        info.addProperty("share", path.get(0).get("type").getAsInt() == 1 ? 1 : 0);
        info.addProperty("tb_update_time", updated);
        info.addProperty("update_time", updated);
        info.addProperty("description", str(c, "desc"));
        if (c.has("gis")) return gis(c, rows, info, data);

        for (String k : new String[]{"yaxis_min_disabled", "yaxis_max_disabled", "yaxis_min_disabled_right", "yaxis_max_disabled_right"})
            info.addProperty(k, true);
        for (String k : new String[]{"yaxis_min", "yaxis_max", "yaxis_min_right", "yaxis_max_right"}) info.addProperty(k, 0);
        for (String k : new String[]{"xaxis_name", "yaxis_name", "xaxis_unit", "yaxis_unit", "yaxis_name_right", "yaxis_unit_right"})
            info.addProperty(k, "");
        info.addProperty("yaxis_auto_zoom_right", false);
        info.add("compare_axis", new JsonArray());
        info.add("color_setting", new JsonObject());
        info.add("field_comment", new JsonArray());
        info.addProperty("drill_level", level);
        info.addProperty("is_drill", level < drill.size() - 1);
        JsonArray xAxis = new JsonArray(), yAxis = new JsonArray(), yRight = new JsonArray();
        for (String x : xs) xAxis.add(fieldInfo(x, gran.get(x)));
        for (String y : ys) yAxis.add(fieldInfo(y, ""));
        for (String y : right) yRight.add(fieldInfo(y, ""));
        info.add("xAxis", xAxis);
        info.add("yAxis", yAxis);
        info.add("y", yAxis);
        info.add("yAxisOptional", yRight);
        info.addProperty("fullscreen_granularity", xs.stream().anyMatch(x -> str(field(x), "type").equals("date")));
        info.add("warn_info", warnings(c, u));
        Map<String, JsonElement> chosen = new LinkedHashMap<>();
        chosen(parse(p.get("filter_list")), chosen);
        info.add("filter_list_inner", chartFilters(array(c, "filters"), chosen));
        info.add("adv_date_list", db.get("date_options"));
        JsonElement sort = parse(p.get("sort"));
        info.add("sort", sort != null && sort.isJsonObject() && sort.getAsJsonObject().has("axis") ? sort : new JsonObject());
        JsonElement adv = "1".equals(p.get("is_advanced_sort")) ? parse(p.get("advanced_sort")) : null;
        info.addProperty("is_advanced_sort", adv != null ? 1 : 0);
        info.add("advanced_sort", adv != null ? adv : new JsonArray());

        // group by the dimensions, sum the measures, sort
        List<String> measures = new ArrayList<>(ys);
        measures.addAll(right);
        Map<List<String>, double[]> groups = new LinkedHashMap<>();
        List<JsonObject> xf = new ArrayList<>(), mf = new ArrayList<>();
        for (String x : xs) xf.add(field(x));
        for (String m : measures) mf.add(field(m));
        for (JsonArray r : rows) {
            List<String> k = new ArrayList<>();
            for (int i = 0; i < xs.size(); i++) k.add(key(xf.get(i), r, gran.get(xs.get(i))));
            double[] sums = groups.computeIfAbsent(k, n -> new double[measures.size()]);
            for (int j = 0; j < measures.size(); j++) sums[j] += r.get(mf.get(j).get("index").getAsInt()).getAsDouble();
        }
        List<List<String>> keys = new ArrayList<>(groups.keySet());
        Comparator<List<String>> order = null;
        for (int i = 0; i < xs.size(); i++) order = then(order, dimension(xf.get(i), i));
        if (order != null) keys.sort(order);
        Comparator<List<String>> asked = null;
        if (adv != null && adv.isJsonArray()) {
            for (JsonElement e : adv.getAsJsonArray()) asked = then(asked, sortBy(e.getAsJsonObject(), xf, mf, groups));
        } else if (sort != null && sort.isJsonObject()) {
            asked = sortBy(sort.getAsJsonObject(), xf, mf, groups);
        }
        if (asked != null) keys.sort(asked);

        JsonArray x = new JsonArray(), y = new JsonArray(), yOptional = new JsonArray();
        for (int i = 0; i < xs.size(); i++) {
            JsonObject o = fieldInfo(xs.get(i), gran.get(xs.get(i)));
            JsonArray d = new JsonArray();
            for (List<String> k : keys) d.add(k.get(i));
            o.add("data", d);
            x.add(o);
        }
        for (int j = 0; j < measures.size(); j++) {
            JsonObject o = fieldInfo(measures.get(j), "");
            JsonArray d = new JsonArray();
            for (List<String> k : keys) d.add(n(groups.get(k)[j]));
            o.add("data", d);
            (j < ys.size() ? y : yOptional).add(o);
        }
        data.add("x", x);
        data.add("y", y);
        JsonObject summary = new JsonObject();
        summary.add("supply_summary", new JsonArray());
        data.add("summary", summary);
        data.add("guide_line", c.has("guide_line") ? c.get("guide_line") : new JsonArray());
        if (str(c, "type").equals("C280")) data.add("guide_line_x", new JsonArray());
        if (!right.isEmpty()) {
            data.add("y_optional", yOptional);
            data.add("guide_line_right", new JsonArray());
        }
        if (str(c, "type").equals("C340") && x.size() > 0 && y.size() > 0)
            x.get(0).getAsJsonObject().add("word_part_count", y.get(0).getAsJsonObject().get("data"));
        if (c.has("map")) {
            JsonObject map = c.getAsJsonObject("map").deepCopy();
            int start = List.of(MAP_LEVELS).indexOf(str(map, "granularity"));
            map.addProperty("region", String.valueOf(Integer.parseInt(str(map, "region")) + level));
            map.addProperty("granularity", MAP_LEVELS[Math.min(start + level, MAP_LEVELS.length - 1)]);
            info.add("map", map);
            if (level > 0) {
                x.get(0).getAsJsonObject().add("origin_code", parse(p.get("drill_value")).getAsJsonArray().get(level - 1));
                x.get(0).getAsJsonObject().add("mismatch", new JsonArray());
            }
        }
        merge(info, c.getAsJsonObject("info"));
        merge(data, c.getAsJsonObject("data"));
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("data", data);
        return o;
    }

    private static Comparator<List<String>> then(Comparator<List<String>> a, Comparator<List<String>> b) {
        return a == null ? b : b == null ? a : a.thenComparing(b);
    }

    /** The default order of a dimension: dates and numbers ascending, text in table order. */
    private Comparator<List<String>> dimension(JsonObject f, int i) {
        if (!str(f, "type").equals("string")) return Comparator.comparingDouble(k -> Double.parseDouble(k.get(i)));
        List<String> seen = new ArrayList<>();
        for (JsonArray r : rows()) if (!seen.contains(key(f, r, ""))) seen.add(key(f, r, ""));
        return Comparator.comparingInt(k -> seen.indexOf(k.get(i)));
    }

    /** The order a sort item ({fid or uniq_id, type asc|desc}) asks for, by a dimension or a measure; null for none. */
    private Comparator<List<String>> sortBy(JsonObject s, List<JsonObject> xf, List<JsonObject> mf, Map<List<String>, double[]> groups) {
        String type = str(s, "type");
        if (!type.equals("asc") && !type.equals("desc")) return null;
        Comparator<List<String>> cmp = null;
        for (int i = 0; i < xf.size() && cmp == null; i++) {
            if (same(s, xf.get(i))) {
                final int d = i;
                boolean text = str(xf.get(i), "type").equals("string");
                cmp = text ? Comparator.comparing(k -> k.get(d)) : Comparator.comparingDouble(k -> Double.parseDouble(k.get(d)));
            }
        }
        for (int j = 0; j < mf.size() && cmp == null; j++) {
            final int m = j;
            if (same(s, mf.get(j))) cmp = Comparator.comparingDouble(k -> groups.get(k)[m]);
        }
        return cmp == null ? null : type.equals("desc") ? cmp.reversed() : cmp;
    }

    private static boolean same(JsonObject s, JsonObject f) {
        return s.has("uniq_id") && !s.get("uniq_id").isJsonNull() && s.get("uniq_id").getAsLong() != 0
                ? s.get("uniq_id").getAsLong() == f.get("uniq_id").getAsLong() : str(s, "fid").equals(str(f, "fid"));
    }

    private JsonArray warnings(JsonObject c, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonObject switches = u.has("warn_switch") ? u.getAsJsonObject("warn_switch") : new JsonObject();
        for (JsonElement e : array(c, "warnings")) {
            JsonObject w = e.getAsJsonObject(), o = new JsonObject(), meta = new JsonObject(), option = new JsonObject();
            o.addProperty("warn_id", str(w, "id"));
            o.addProperty("warn_name", str(w, "name"));
            o.addProperty("switch", switches.has(str(w, "id")) ? switches.get(str(w, "id")).getAsInt() : 1);
            o.add("type", w.get("type"));
            o.addProperty("axis_type", 0);
            option.addProperty("fid", str(w, "fid"));
            option.add("uniq_id", field(str(w, "fid")).get("uniq_id"));
            option.add("compare_value", w.get("value"));
            JsonArray options = new JsonArray();
            options.add(option);
            meta.add("option", options);
            o.add("meta", meta);
            out.add(o);
        }
        return out;
    }

    /** A GIS chart: one point per row in each layer, placed by the lat and lng columns. */
    private JsonObject gis(JsonObject c, List<JsonArray> rows, JsonObject info, JsonObject data) {
        JsonObject g = c.getAsJsonObject("gis"), meta = new JsonObject(), types = new JsonObject();
        JsonArray layers = new JsonArray(), layerData = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("layers")) {
            JsonObject l = e.getAsJsonObject().deepCopy(), d = new JsonObject();
            l.addProperty("tb_id", "table");
            for (String axis : new String[]{"x", "y"}) {
                JsonArray defs = new JsonArray(), cols = new JsonArray();
                for (String fid : strings(e.getAsJsonObject(), axis)) {
                    defs.add(fieldInfo(fid, "day"));
                    cols.add(column(fid, rows));
                }
                l.add(axis, defs);
                d.add(axis, cols);
            }
            for (String axis : new String[]{"lat", "lng"}) {
                JsonArray one = new JsonArray();
                one.add(column(axis, rows));
                d.add(axis, one);
            }
            JsonObject summary = new JsonObject();
            summary.add("supply_summary", new JsonArray());
            d.add("summary", summary);
            d.add("color_field", new JsonArray());
            d.add("bubble_size_field", new JsonArray());
            layers.add(l);
            layerData.add(d);
        }
        meta.add("zoom", g.get("zoom"));
        meta.add("center", g.get("center"));
        meta.add("layers", layers);
        info.add("meta", meta);
        types.addProperty("table", 0);
        info.add("tb_gis_type", types);
        data.add("layers", layerData);
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("data", data);
        return o;
    }

    private JsonObject column(String fid, List<JsonArray> rows) {
        JsonObject o = fieldInfo(fid, "day"), f = field(fid);
        JsonArray d = new JsonArray();
        for (JsonArray r : rows) d.add(str(f, "type").equals("number") ? n(r.get(f.get("index").getAsInt()).getAsDouble()) : new JsonPrimitive(key(f, r, "day")));
        o.add("data", d);
        return o;
    }

    static String favoriteId(JsonObject u, String ctId) {
        for (JsonElement e : array(u, "favorites")) if (str(e.getAsJsonObject(), "ct").equals(ctId)) return str(e.getAsJsonObject(), "fa_id");
        return "";
    }

    // ---- JSON helpers

    static JsonPrimitive n(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return new JsonPrimitive((long) d);
        return new JsonPrimitive(BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros());
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static JsonArray array(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(o, k)) out.add(e.getAsString());
        return out;
    }

    /** The JSON text of a form field, or null when it is absent or not JSON. */
    static JsonElement parse(String s) {
        try {
            return s == null ? null : JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
    }
}
