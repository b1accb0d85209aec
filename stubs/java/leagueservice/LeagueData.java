/*
 * The league web service stand-in's data and rules: leagues, divisions, teams and games read from
 * the data file (game and notice dates are days from today), users, stored cards and recurring
 * payments, notices, centres and enquiry types; sessions, posted notices, replies, payments and
 * enquiries are kept in memory. Tables and team statistics are computed from the games.
 */
package leagueservice;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("unchecked")
public final class LeagueData {

    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-dd-MM HH:mm:ss");
    private static final DateTimeFormatter NEXT_FIXTURE = DateTimeFormatter.ofPattern("EEE d MMM", Locale.UK);
    private static final Map<String, Object> INVALID_SESSION = Map.of("success", false, "msg", "invalid session");

    private final LocalDate today = LocalDate.now();
    private final List<Map<String, Object>> leagues;
    private final List<Map<String, Object>> games;
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> notices;
    private final Map<String, String> centres;
    private final Map<String, String> enquiryTypes;
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final List<Map<String, String>> replies = new ArrayList<>();

    public LeagueData(File file) throws IOException {
        Map<String, Object> data = new ObjectMapper().readValue(file, Map.class);
        leagues = (List<Map<String, Object>>) data.get("leagues");
        games = (List<Map<String, Object>>) data.get("games");
        users = (List<Map<String, Object>>) data.get("users");
        notices = (List<Map<String, Object>>) data.get("notices");
        centres = (Map<String, String>) data.get("centres");
        enquiryTypes = (Map<String, String>) data.get("enquiry_types");
        for (Map<String, Object> game : games) {
            game.put("date", today.plusDays((Integer) game.get("day")));
        }
        for (Map<String, Object> notice : notices) {
            notice.put("date", today.plusDays((Integer) notice.get("day")));
        }
    }

    /**
     * The answer to one call, as maps and lists for the JSON writer.
     */
    public synchronized Object answer(String call, Map<String, String> p, String root) {
        switch (call) {
            case "getActiveLeagues":
                return leagueList(p, null);
            case "getNearbyLeagues":
                return leagueList(p, new double[] {num(p.get("lat")), num(p.get("lng")), num(p.get("within_x_miles"))});
            case "getLeagueTable":
                return withLeague(p, league -> Map.of("league_table", leagueTable(league)));
            case "getLeagueResults":
                return withLeague(p, league -> results(league, LocalDate.parse(p.get("date"))));
            case "getLeagueFixtures":
                return withLeague(p, league -> fixtures(league, LocalDate.parse(p.get("date"))));
            case "getLeagueInformation":
                return withLeague(p, this::information);
            case "getTeamStatistics":
                return teamStatistics(p.get("id_team"));
            case "login":
                return login(p.get("user_email"), p.get("password"));
            case "getGamefinderNotices":
                return gameFinderNotices(p.get("id_sports_type"));
            case "postGamefinderReply":
                return reply(p);
            case "paymentCardTransactionWithSagepay":
            case "registerCardTransactionWithSagepay":
                return payment(p, root);
            case "getPushAlerts":
                return pushAlert(p);
            case "getPowerleagueEnquiryTypes":
                return enquiryTypes;
            case "getPowerleagueCentres":
                return centres;
            case "postPowerleagueEnquiryFrom":
                return enquiry(p);
            default:
                Map<String, Object> user = sessions.get(p.get("session_token"));
                return user == null ? INVALID_SESSION : userCall(call, user, p);
        }
    }

    /**
     * The calls that need a session.
     */
    private Object userCall(String call, Map<String, Object> user, Map<String, String> p) {
        switch (call) {
            case "logout":
                sessions.remove(p.get("session_token"));
                return Map.of("success", true);
            case "postGamefinderNotice":
                return postNotice(user, p.get("position"));
            case "getSavedCards":
                return Map.of("success", true, "data", user.get("cards"));
            case "deleteStoredCard":
                boolean removed = ((List<Map<String, Object>>) user.get("cards")).removeIf(card -> card.get("ID").equals(p.get("ID")));
                return removed ? Map.of("success", "Success") : Map.of("success", false, "msg", "Card not found.");
            case "getRebills":
                return Map.of("success", true, "data", rebills(user));
            case "stopRebill":
                for (Map<String, Object> rebill : (List<Map<String, Object>>) user.get("rebills")) {
                    if (rebill.get("ID").equals(p.get("ID"))) {
                        rebill.put("stopped", true);
                        return Map.of("success", true);
                    }
                }
                return Map.of("success", false, "msg", "Recurring payment not found.");
            default:
                return Map.of("error", "Unknown call " + call + ".");
        }
    }

    // Leagues

    private List<Map<String, String>> leagueList(Map<String, String> p, double[] near) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, Object> league : leagues) {
            boolean located = league.get("lat") != null;
            if (!str(league.get("sport")).equals(p.get("id_sports_type"))
                    || !str(league.get("powerleague")).equals(p.get("powerleague"))
                    || ((near != null || "1".equals(p.get("league_locations"))) && !located)) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("league_name", str(league.get("name")));
            item.put("id_league", str(league.get("id")));
            if (near != null) {
                double miles = miles(near[0], near[1], num(str(league.get("lat"))), num(str(league.get("lng"))));
                if (miles > near[2]) {
                    continue;
                }
                item.put("distance", String.format(Locale.UK, "%.2f", miles));
            }
            list.add(item);
        }
        list.sort(near == null ? Comparator.comparing(item -> item.get("league_name"))
                : Comparator.comparing(item -> Double.parseDouble(item.get("distance"))));
        return list;
    }

    /**
     * Great-circle distance in miles.
     */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object withLeague(Map<String, String> p, java.util.function.Function<Map<String, Object>, Object> answer) {
        for (Map<String, Object> league : leagues) {
            if (str(league.get("id")).equals(p.get("id_league")) && str(league.get("powerleague")).equals(p.get("powerleague"))) {
                return answer.apply(league);
            }
        }
        return Map.of("error", "Unknown league.");
    }

    private Map<String, Object> information(Map<String, Object> league) {
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) league.get("info"));
        info.put("league_name", league.get("name"));
        return info;
    }

    // Tables

    private Map<String, Object> leagueTable(Map<String, Object> league) {
        Map<String, Object> tables = new LinkedHashMap<>();
        int key = 0;
        for (Map<String, Object> division : divisions(league)) {
            tables.put(String.valueOf(key++), Map.of("league_table", divisionTable(league, division)));
        }
        return tables;
    }

    /**
     * Points 3 for a win and 1 for a draw; ordered by points, goal difference, goals for.
     */
    private List<Map<String, String>> divisionTable(Map<String, Object> league, Map<String, Object> division) {
        List<int[]> rows = new ArrayList<>();
        List<Map<String, Object>> teams = (List<Map<String, Object>>) division.get("teams");
        for (Map<String, Object> team : teams) {
            int id = (Integer) team.get("id");
            int[] row = new int[8]; // id, played, won, drawn, lost, for, against, points
            row[0] = id;
            for (Map<String, Object> game : games) {
                if (!game.get("league").equals(league.get("id")) || !game.containsKey("score_1")) {
                    continue;
                }
                int own, other;
                if (game.get("team_1").equals(id)) {
                    own = (Integer) game.get("score_1");
                    other = (Integer) game.get("score_2");
                } else if (game.get("team_2").equals(id)) {
                    own = (Integer) game.get("score_2");
                    other = (Integer) game.get("score_1");
                } else {
                    continue;
                }
                row[1]++;
                row[own > other ? 2 : own == other ? 3 : 4]++;
                row[5] += own;
                row[6] += other;
                row[7] += own > other ? 3 : own == other ? 1 : 0;
            }
            rows.add(row);
        }
        rows.sort(Comparator.<int[]>comparingInt(r -> -r[7]).thenComparingInt(r -> -(r[5] - r[6])).thenComparingInt(r -> -r[5]));
        List<Map<String, String>> table = new ArrayList<>();
        for (int[] r : rows) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("division_name", str(division.get("name")));
            row.put("id_team", String.valueOf(r[0]));
            row.put("team_name", teamName(r[0]));
            String[] columns = {"GAMES_PLAYED", "WIN", "DRAW", "LOSS", "For", "Against"};
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], String.valueOf(r[i + 1]));
            }
            row.put("GD", String.valueOf(r[5] - r[6]));
            row.put("Points", String.valueOf(r[7]));
            table.add(row);
        }
        return table;
    }

    // Results and fixtures

    /**
     * The league's games in the seven days from date, per division, in the data's order.
     */
    private Map<String, List<Map<String, Object>>> week(Map<String, Object> league, LocalDate from, boolean played) {
        Map<String, List<Map<String, Object>>> byDivision = new LinkedHashMap<>();
        for (Map<String, Object> game : games) {
            LocalDate date = (LocalDate) game.get("date");
            if (game.get("league").equals(league.get("id")) && !date.isBefore(from) && date.isBefore(from.plusDays(7))
                    && date.isBefore(today) == played) {
                byDivision.computeIfAbsent(str(game.get("division")), d -> new ArrayList<>()).add(game);
            }
        }
        return byDivision;
    }

    private Map<String, Object> results(Map<String, Object> league, LocalDate from) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, Object>>> division : week(league, from, true).entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, Object> game : division.getValue()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("event_date", EVENT_DATE.format((LocalDate) game.get("date")));
                row.put("division_name", division.getKey());
                row.put("team_1", teamName((Integer) game.get("team_1")));
                row.put("team_2", teamName((Integer) game.get("team_2")));
                if (game.containsKey("score_1")) {
                    row.put("score_1", str(game.get("score_1")));
                    row.put("score_2", str(game.get("score_2")));
                }
                rows.add(row);
            }
            data.put(division.getKey(), Map.of("results", rows));
        }
        return Map.of("results_data", data.isEmpty() ? List.of() : data);
    }

    private Map<String, Object> fixtures(Map<String, Object> league, LocalDate from) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        LocalDate first = null;
        for (Map.Entry<String, List<Map<String, Object>>> division : week(league, from, false).entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, Object> game : division.getValue()) {
                LocalDate date = (LocalDate) game.get("date");
                first = first == null || date.isBefore(first) ? date : first;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("division_name", division.getKey());
                row.put("team_1_name", teamName((Integer) game.get("team_1")));
                row.put("team_2_name", teamName((Integer) game.get("team_2")));
                row.put("pitch_number", str(game.get("pitch")));
                row.put("fixture_time", str(game.get("time")));
                rows.add(row);
            }
            data.put(division.getKey(), Map.of("league_fixtures", rows));
        }
        if (first != null) {
            answer.put("event_date", EVENT_DATE.format(first));
            answer.put("fixture_data", data);
        }
        return answer;
    }

    // Teams

    private Object teamStatistics(String teamId) {
        Map<String, Object> team = team(Integer.parseInt(teamId));
        if (team == null) {
            return Map.of("error", "Unknown team.");
        }
        int id = (Integer) team.get("id");
        List<Map<String, String>> fixtures = new ArrayList<>();
        List<Map<String, String>> results = new ArrayList<>();
        for (Map<String, Object> game : teamGames(id)) {
            boolean home = game.get("team_1").equals(id);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("event_date", EVENT_DATE.format((LocalDate) game.get("date")));
            row.put("teamName", teamName((Integer) game.get(home ? "team_2" : "team_1")));
            if (((LocalDate) game.get("date")).isBefore(today)) {
                if (game.containsKey("score_1")) {
                    row.put("score_1", str(game.get(home ? "score_1" : "score_2")));
                    row.put("score_2", str(game.get(home ? "score_2" : "score_1")));
                }
                results.add(0, row);
            } else {
                row.put("pitch_number", str(game.get("pitch")));
                row.put("fixture_time", str(game.get("time")));
                fixtures.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("teamname", team.get("name"));
        answer.put("fixtures", fixtures);
        answer.put("results", results);
        answer.put("table", divisionTable((Map<String, Object>) team.get("league"), (Map<String, Object>) team.get("division")));
        return answer;
    }

    /**
     * The team's games, earliest first.
     */
    private List<Map<String, Object>> teamGames(int id) {
        return games.stream().filter(g -> g.get("team_1").equals(id) || g.get("team_2").equals(id))
                .sorted(Comparator.comparing(g -> (LocalDate) g.get("date"))).collect(Collectors.toList());
    }

    private Map<String, Object> nextGame(int id) {
        return teamGames(id).stream().filter(g -> !((LocalDate) g.get("date")).isBefore(today)).findFirst().orElse(null);
    }

    /**
     * The team's record with its league and division added, or null.
     */
    private Map<String, Object> team(int id) {
        for (Map<String, Object> league : leagues) {
            for (Map<String, Object> division : divisions(league)) {
                for (Map<String, Object> team : (List<Map<String, Object>>) division.get("teams")) {
                    if (team.get("id").equals(id)) {
                        Map<String, Object> found = new HashMap<>(team);
                        found.put("league", league);
                        found.put("division", division);
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private String teamName(int id) {
        Map<String, Object> team = team(id);
        return team == null ? "" : str(team.get("name"));
    }

    private static List<Map<String, Object>> divisions(Map<String, Object> league) {
        return (List<Map<String, Object>>) league.get("divisions");
    }

    // Users

    private Map<String, Object> login(String email, String password) {
        for (Map<String, Object> user : users) {
            if (user.get("email").equals(email) && user.get("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                int teamId = (Integer) user.get("team");
                Map<String, Object> team = team(teamId);
                Map<String, Object> next = nextGame(teamId);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", true);
                answer.put("session_token", token);
                answer.put("id_team", String.valueOf(teamId));
                answer.put("team_name", team.get("name"));
                answer.put("id_league", ((Map<String, Object>) team.get("league")).get("id"));
                answer.put("next_fixture", next == null ? null : NEXT_FIXTURE.format((LocalDate) next.get("date"))
                        + " " + next.get("time") + " v " + teamName((Integer) next.get(next.get("team_1").equals(teamId) ? "team_2" : "team_1")));
                return answer;
            }
        }
        return Map.of("success", false, "msg", "Incorrect e-mail address or password.");
    }

    public boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    /**
     * Ends every session, as a service does when its sessions expire.
     */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    private List<Map<String, Object>> rebills(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rebill : (List<Map<String, Object>>) user.get("rebills")) {
            if (rebill.containsKey("stopped")) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", rebill.get("ID"));
            row.put("card", rebill.get("card"));
            row.put("amount", rebill.get("amount"));
            row.put("from", timestamp((Integer) rebill.get("from_day")));
            row.put("to", null);
            row.put("date_next_payment", today.plusDays((Integer) rebill.get("next_day")).toString());
            List<Map<String, String>> successes = new ArrayList<>();
            List<Map<String, String>> failures = new ArrayList<>();
            for (Map<String, Object> run : (List<Map<String, Object>>) rebill.get("runs")) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("processing_datetime", timestamp((Integer) run.get("day")));
                entry.put("amount", str(rebill.get("amount")));
                if (run.containsKey("msg")) {
                    entry.put("msg", str(run.get("msg")));
                    failures.add(entry);
                } else {
                    successes.add(entry);
                }
            }
            row.put("success", successes);
            row.put("fail", failures);
            list.add(row);
        }
        return list;
    }

    private String timestamp(int day) {
        return TIMESTAMP.format(today.plusDays(day).atTime(9, 30));
    }

    // Game finder

    private Map<String, Object> gameFinderNotices(String sport) {
        Map<String, Object> sections = new LinkedHashMap<>();
        for (Map<String, Object> notice : notices) {
            Map<String, Object> league = league(str(notice.get("league")));
            if (!str(league.get("sport")).equals(sport) || ((LocalDate) notice.get("date")).isBefore(today)) {
                continue;
            }
            String section = "keeper".equals(notice.get("position")) ? "Goalkeepers Wanted" : "Outfield Players Wanted";
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id_notice", str(notice.get("id")));
            row.put("event_date", EVENT_DATE.format((LocalDate) notice.get("date")));
            row.put("poster_name", str(notice.get("poster")));
            row.put("short_league_name", str(league.get("name")));
            row.put("postcode", str(((Map<String, Object>) league.get("info")).get("postcode")));
            row.put("gender", str(notice.get("gender")));
            row.put("lat", str(league.get("lat")));
            row.put("lng", str(league.get("lng")));
            row.put("team_name", str(notice.get("team_name")));
            row.put("poster_notices", str(notice.get("text")));
            ((Map<String, List<Map<String, String>>>) sections.computeIfAbsent(section, s -> new LinkedHashMap<>()))
                    .computeIfAbsent(row.get("event_date"), d -> new ArrayList<>()).add(row);
        }
        return sections.isEmpty() ? Map.of("success", false, "msg", "No notices.") : Map.of("success", true, "data", sections);
    }

    private Map<String, Object> league(String id) {
        return leagues.stream().filter(l -> str(l.get("id")).equals(id)).findFirst().orElse(null);
    }

    /**
     * A notice for the user's team and its next game.
     */
    private Map<String, Object> postNotice(Map<String, Object> user, String position) {
        int teamId = (Integer) user.get("team");
        Map<String, Object> team = team(teamId);
        Map<String, Object> next = nextGame(teamId);
        if (next == null || !("outfield".equals(position) || "keeper".equals(position))) {
            return Map.of("success", false, "msg", next == null ? "Your team has no fixture to find a player for." : "Unknown position.");
        }
        Map<String, Object> notice = new HashMap<>();
        notice.put("id", notices.stream().mapToInt(n -> (Integer) n.get("id")).max().orElse(0) + 1);
        notice.put("date", next.get("date"));
        notice.put("league", ((Map<String, Object>) team.get("league")).get("id"));
        notice.put("poster", user.get("name"));
        notice.put("gender", team.get("gender"));
        notice.put("team_name", team.get("name"));
        notice.put("position", position);
        notice.put("text", ("keeper".equals(position) ? "Goalkeeper" : "Outfield player") + " needed for our game at "
                + next.get("time") + " on " + EVENT_DATE.format((LocalDate) next.get("date")) + ".");
        notices.add(notice);
        return Map.of("success", true);
    }

    private Map<String, Object> reply(Map<String, String> p) {
        boolean known = notices.stream().anyMatch(n -> str(n.get("id")).equals(p.get("id_notice")));
        if (!known) {
            return Map.of("success", false, "msg", "That notice is no longer open.");
        }
        if (!p.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+")) {
            return Map.of("success", false, "msg", "Please give a valid e-mail address.");
        }
        replies.add(Map.of("id_notice", p.get("id_notice"), "email", p.get("email"), "message", p.get("message")));
        return Map.of("success", true);
    }

    public synchronized List<Map<String, String>> getReplies() {
        return new ArrayList<>(replies);
    }

    // Payments and alerts

    /**
     * Checks the request and keeps the payment; the gateway is not rebuilt, so the next page is
     * this stand-in's own.
     */
    private Object payment(Map<String, String> p, String root) {
        Map<String, Object> user = sessions.get(p.get("session_token"));
        if (user == null && p.containsKey("session_token")) {
            return INVALID_SESSION;
        }
        boolean recurring = p.containsKey("recurring_amount");
        BigDecimal amount = new BigDecimal(p.getOrDefault(recurring ? "recurring_amount" : "totalCost", "0"));
        Map<String, Object> team;
        if (p.containsKey("repeat_transaction_code")) {
            boolean ownCard = user != null && ((List<Map<String, Object>>) user.get("cards")).stream()
                    .anyMatch(card -> card.get("ID").equals(p.get("repeat_transaction_code")));
            if (!ownCard) {
                return Map.of("error", "Unknown card.");
            }
            team = team((Integer) user.get("team"));
        } else {
            team = p.get("id_team") == null ? null : team(Integer.parseInt(p.get("id_team")));
            if (team == null || !str(((Map<String, Object>) team.get("league")).get("id")).equals(p.get("id_league"))) {
                return Map.of("error", "Unknown team or league.");
            }
        }
        if (amount.signum() <= 0) {
            return Map.of("error", "The amount must be above zero.");
        }
        Map<String, Object> payment = new HashMap<>(p);
        payment.put("team_name", team.get("name"));
        payment.put("amount", amount.setScale(2).toPlainString());
        payment.put("recurring", recurring);
        payments.add(payment);
        return Map.of("nextUrl", root + "payment?id=" + payments.size());
    }

    public synchronized List<Map<String, Object>> getPayments() {
        return new ArrayList<>(payments);
    }

    String paymentPage(String id) {
        Map<String, Object> payment = payments.get(Integer.parseInt(id) - 1);
        return "<html><body><h1>Card payment</h1><p>" + ((Boolean) payment.get("recurring") ? "Weekly payment" : "Payment")
                + " of &pound;" + payment.get("amount") + " for " + payment.get("team_name")
                + ".</p><p>This stand-in takes no card details.</p></body></html>";
    }

    private Object pushAlert(Map<String, String> p) {
        Map<String, Object> user = sessions.get(p.get("session_token"));
        if (user == null && p.containsKey("session_token")) {
            return INVALID_SESSION;
        }
        if ("arrears".equals(p.get("type"))) {
            if (user == null) {
                return INVALID_SESSION;
            }
            Object owed = team((Integer) user.get("team")).get("owed");
            return owed == null || new BigDecimal(str(owed)).signum() == 0 ? Map.of("success", true)
                    : Map.of("success", true, "data", str(owed));
        }
        int teamId = user != null ? (Integer) user.get("team") : Integer.parseInt(p.get("id_team"));
        Map<String, Object> next = nextGame(teamId);
        if (next == null) {
            return Map.of("success", true);
        }
        boolean home = next.get("team_1").equals(teamId);
        return Map.of("success", true, "data", Map.of(
                "event_date", EVENT_DATE.format((LocalDate) next.get("date")),
                "teamName", teamName((Integer) next.get(home ? "team_2" : "team_1")),
                "pitch_number", str(next.get("pitch")),
                "fixture_time", str(next.get("time"))));
    }

    // Enquiries

    private Map<String, Object> enquiry(Map<String, String> p) {
        for (String field : new String[] {"first_name", "last_name", "telephone", "email_address"}) {
            if (p.get(field) == null || p.get(field).isEmpty()) {
                return Map.of("success", 0, "msg", "Please fill in " + field.replace('_', ' ') + ".");
            }
        }
        if (!centres.containsKey(p.get("centre")) || !enquiryTypes.containsKey(p.get("type_of_enquiry"))) {
            return Map.of("success", 0, "msg", "Unknown centre or enquiry type.");
        }
        enquiries.add(new HashMap<>(p));
        return Map.of("success", 1);
    }

    public synchronized List<Map<String, String>> getEnquiries() {
        return new ArrayList<>(enquiries);
    }

    private static String str(Object value) {
        return value == null ? null : value.toString();
    }

    private static double num(String value) {
        return Double.parseDouble(value);
    }
}
