/*
 * Wraps a JSON-over-HTTP web service for league tables, results, fixtures, team data, login, card
 * payments, game finder notices and enquiries. Each public method builds either a GET URI from a
 * MessageFormat template or a form-encoded POST, sends it through sendGetRequest or
 * sendPostRequest asking for gzip, unwraps the body in responseToStream, and parses it with the
 * shared Jackson ObjectMapper into untyped maps and lists. Most methods then pass the parsed map
 * to checkForError before reading fields into model objects. The sessionToken field is shared by
 * all calls: login sets it, checkForError may refresh it, logout clears it, and account-bound
 * POSTs send it. League and nearby-league lists are cached per instance, kept separately for the
 * general and the locations screens.
 */
package com.dorvotec.android.webservice;

import android.location.Location;
import android.util.Log;

import com.dorvotec.android.enquiries.EnquiryType;
import com.dorvotec.android.enquiries.PowerleagueCentre;
import com.dorvotec.android.payfees.PaymentDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URI;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.codehaus.jackson.map.ObjectMapper;

public class WebServiceClient {

	/**
	 * Every endpoint hangs off this root; the JVM system property "webservice.root" overrides the
	 * built-in default, but it is read only once, when the class loads, so setting it later
	 * changes nothing.
	 */
	private static final String WEB_SERVICE_ROOT =
			System.getProperty("webservice.root", "https://leagues-api.example/players/webservices/");

	/**
	 * Parses day-first dates such as "07-03-2015" in results, fixtures, team data, fixture alerts
	 * and game finder notices; a date that does not match makes the calling method throw
	 * WebServiceException.
	 */
	private static final DateFormat FIXTURE_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
	/**
	 * Used for the from/to dates and for each success or failure processing_datetime in recurring
	 * payment data; the pattern reads year, then day, then month, then a 24-hour time.
	 */
	private static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-dd-MM HH:mm:ss", Locale.UK);
	/**
	 * Parses date_next_payment in recurring payment data, e.g. "2015-03-07".
	 */
	private static final DateFormat PAYMENT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
	/**
	 * Renders payment amounts with exactly two decimals and a dot separator whatever the device
	 * locale, so 12.5 is sent as "12.50" and 40 as "40.00".
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.UK));

	/**
	 * The "#" number pattern has no grouping, so an id of 1234 is written as "1234" rather than
	 * "1,234"; the powerleague flag is passed in as 1 or 0.
	 */
	private static final MessageFormat GET_LEAGUES =
			new MessageFormat(WEB_SERVICE_ROOT + "getActiveLeagues?id_sports_type={0,number,#}&powerleague={1,number,#}");
	/**
	 * Built with Locale.UK so coordinates always use a dot, with six fractional digits: a latitude
	 * of 51.5 becomes "51.500000". The radius uses "#", so a value of 10.0 is sent as "10" and any
	 * fraction is rounded away.
	 */
	private static final MessageFormat GET_NEARBY_LEAGUES =
			new MessageFormat(WEB_SERVICE_ROOT
					+ "getNearbyLeagues?id_sports_type={0,number,#}&lat={1,number,#0.000000}&lng={2,number,#0.000000}&within_x_miles={3,number,#}&powerleague={4,number,#}",
					Locale.UK);
	/**
	 * The plain {0} slot inserts the league id string exactly as given, with no number formatting
	 * and no URL encoding; getLeagueTable and getTeams both use this template.
	 */
	private static final MessageFormat GET_LEAGUE_TABLE =
			new MessageFormat(WEB_SERVICE_ROOT + "getLeagueTable/?id_league={0}&powerleague={1,number,#}");
	/**
	 * The date slot receives a java.util.Date and keeps only its calendar day in yyyy-MM-dd form.
	 */
	private static final MessageFormat GET_RESULTS =
			new MessageFormat(WEB_SERVICE_ROOT + "getLeagueResults/?id_league={0}&date={1,date,yyyy-MM-dd}&powerleague={2,number,#}");
	private static final MessageFormat GET_FIXTURES =
			new MessageFormat(WEB_SERVICE_ROOT + "getLeagueFixtures/?id_league={0}&date={1,date,yyyy-MM-dd}&powerleague={2,number,#}");
	/**
	 * Only the team id varies; the type=a parameter is fixed.
	 */
	private static final MessageFormat GET_TEAM_DATA =
			new MessageFormat(WEB_SERVICE_ROOT + "getTeamStatistics/?id_team={0,number,#}&type=a");
	private static final MessageFormat GET_LEAGUE_INFO =
			new MessageFormat(WEB_SERVICE_ROOT + "getLeagueInformation/?id_league={0}&powerleague={1,number,#}");
	/**
	 * Filtered by sport alone; unlike the league templates it carries no powerleague flag.
	 */
	private static final MessageFormat GET_GAME_FINDER_NOTICES =
			new MessageFormat(WEB_SERVICE_ROOT + "getGamefinderNotices/?id_sports_type={0,number,#}");

	/**
	 * POST endpoints are fixed URIs because their parameters travel in the form body instead of
	 * the query string.
	 */
	private static final URI LOGIN = URI.create(WEB_SERVICE_ROOT + "login");
	private static final URI LOGOUT = URI.create(WEB_SERVICE_ROOT + "logout");
	/**
	 * Both new-card payments and stored-card payments post here; initiateStoredCardPayment differs
	 * only in the parameters it sends.
	 */
	private static final URI INITIATE_CARD_PAYMENT = URI.create(WEB_SERVICE_ROOT + "paymentCardTransactionWithSagepay");
	private static final URI INITIATE_RECURRING_CARD_PAYMENT = URI.create(WEB_SERVICE_ROOT + "registerCardTransactionWithSagepay");
	private static final URI SEND_GAME_FINDER_REPLY = URI.create(WEB_SERVICE_ROOT + "postGamefinderReply");
	private static final URI POST_GAME_FINDER_NOTICE = URI.create(WEB_SERVICE_ROOT + "postGamefinderNotice");
	private static final URI GET_STORED_CARDS = URI.create(WEB_SERVICE_ROOT + "getSavedCards");
	private static final URI REMOVE_STORED_CARD = URI.create(WEB_SERVICE_ROOT + "deleteStoredCard");
	private static final URI GET_REBILLS = URI.create(WEB_SERVICE_ROOT + "getRebills");
	private static final URI STOP_REBILL = URI.create(WEB_SERVICE_ROOT + "stopRebill");
	/**
	 * One endpoint serves two queries, told apart by the type form parameter: "arrears" in
	 * getTeamArrears and "fixtures" in getFixtureAlert.
	 */
	private static final URI GET_PUSH_ALERTS = URI.create(WEB_SERVICE_ROOT + "getPushAlerts");
	
	private static final URI GET_POWERLEAGUE_ENQUIRY_TYPES = URI.create(WEB_SERVICE_ROOT + "getPowerleagueEnquiryTypes");
	private static final URI GET_POWERLEAGUE_CENTRES = URI.create(WEB_SERVICE_ROOT + "getPowerleagueCentres");
	private static final URI SUBMIT_ENQUIRY = URI.create(WEB_SERVICE_ROOT + "postPowerleagueEnquiryFrom");

	/**
	 * One mapper serves every call. Bodies are read into untyped Map and List structures and cast
	 * at each call site, so a field whose JSON type differs from the cast fails with
	 * ClassCastException instead of WebServiceException.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Filled by getAllLeagues on first use and never cleared by this class, so later calls return
	 * the same list instance without a request; callers that modify the returned list modify the
	 * cache.
	 */
	private final List<League> allLeagues = new ArrayList<League>();
	private final List<League> allLeaguesForLocationsScreen = new ArrayList<League>();
	/**
	 * Paired with the last search locations below; getNearbyLeagues clears and refills these when
	 * the device has moved far enough.
	 */
	private final List<League> nearbyLeagues = new ArrayList<League>();
	private final List<League> nearbyLeaguesForLocationsScreen = new ArrayList<League>();
	
	/**
	 * Null means no nearby search has completed yet for that screen, which forces a request on the
	 * next call.
	 */
	private Location lastSearchLocation = null;
	private Location lastSearchLocationForLocationsScreen = null;

	private final HttpClient httpClient;
	private final Sport sport;
	private final boolean powerleague;
	/**
	 * Not final: login replaces it, checkForError overwrites it whenever a response carries a
	 * session_token, and logout sets it to null, which isLoggedIn reads as logged out.
	 */
	private String sessionToken;

	/**
	 * The session token may be null to start logged out, or a stored token to resume an earlier
	 * session without calling login.
	 */
	public WebServiceClient(HttpClient httpClient, Sport sport, boolean powerleague, String sessionToken) {
		this.httpClient = httpClient;
		this.sport = sport;
		this.powerleague = powerleague;
		this.sessionToken = sessionToken;
	}

	/**
	 * Fetches at most once per flag value while the cached list stays non-empty. If the server
	 * returns an empty array, the list stays empty and the next call sends the request again.
	 */
	public List<League> getAllLeagues(boolean forLocationsScreen) throws IOException {
		List<League> list;
		if (forLocationsScreen) {
			list = allLeaguesForLocationsScreen;
		} else {
			list = allLeagues;
		}
		
		if (list.isEmpty()) {
			String url = GET_LEAGUES.format(new Object[] { sport.getApiID(), powerleague ? 1 : 0 });
			// The locations-screen variant only adds league_locations=1; its results go to a
			// separate cache so the two screens never share entries.
			URI uri = URI.create(forLocationsScreen ? url + "&league_locations=1" : url);

			try (InputStream responseStream = responseToStream(sendGetRequest(uri))) {
				// Values are read through toString, so id_league is accepted whether the JSON
				// holds it as a string or a number.
				List<Map<String, String>> data = mapper.readValue(responseStream, List.class);

				for (Map<String, String> item : data) {
					list.add(new League(item.get("league_name").toString(), item.get("id_league").toString()));
				}

				// Sorted by name with String.compareTo, which is case-sensitive: "Zeta" sorts
				// before "alpha".
				Collections.sort(list, (League l1, League l2) -> l1.getName().compareTo(l2.getName()));
			}
		}

		return list;
	}

	/**
	 * Location.distanceTo returns metres, so with a previous search point, moving 800 m returns
	 * the cached list unchanged while moving 1200 m triggers a new request; the radius argument is
	 * not compared, so a new radius alone does not refresh the list.
	 */
	public List<League> getNearbyLeagues(Location location, double radius, boolean forLocationsScreen) throws IOException {
		Location lastSearchLocation_;
		if (forLocationsScreen) {
			lastSearchLocation_ = lastSearchLocationForLocationsScreen;
		} else {
			lastSearchLocation_ = lastSearchLocation;
		}
		
		List<League> list;
		if (forLocationsScreen) {
			list = nearbyLeaguesForLocationsScreen;
		} else {
			list = nearbyLeagues;
		}
		
		// Reuse the cached list unless the location has moved by more than 1000 metres.
		if (lastSearchLocation_ == null || location.distanceTo(lastSearchLocation_) > 1000) {
			// The cached list is emptied before the request is sent, and the same list instance is
			// refilled and returned.
			list.clear();

			String url = GET_NEARBY_LEAGUES
					.format(new Object[] { sport.getApiID(), location.getLatitude(), location.getLongitude(), radius,
							powerleague ? 1 : 0 });
			URI uri = URI.create(forLocationsScreen ? url + "&league_locations=1" : url);

			try (InputStream responseStream = responseToStream(sendGetRequest(uri))) {
				List<Map<String, String>> data = mapper.readValue(responseStream, List.class);

				for (Map<String, String> item : data) {
					// Each item's distance is parsed from its string form as a float, so a missing
					// distance field throws NullPointerException.
					list.add(new League(item.get("league_name").toString(), item.get("id_league").toString(),
							Float.parseFloat(item.get("distance").toString())));
				}
				// The search location is recorded only after every item has been read, and only
				// for the screen that made the call.
				if (forLocationsScreen) {
					lastSearchLocationForLocationsScreen = location;
				} else {
					lastSearchLocation = location;
				}
			}
		}

		return list;
	}

	/**
	 * Expects league_table to map arbitrary keys to objects that each hold their own league_table
	 * row list. The LinkedHashMap keeps divisions in the server's order; two divisions with the
	 * same division_name collapse into one entry, the later one winning.
	 */
	public Map<String, List<TeamLeagueRecord>> getLeagueTable(String leagueID) throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(sendGetRequest(
				URI.create(GET_LEAGUE_TABLE.format(new Object[] { leagueID, powerleague ? 1 : 0 }))))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			Map<String, Map<String, List<Map<String, String>>>> leagueTable = (Map<String, Map<String, List<Map<String, String>>>>) data
					.get("league_table");
			Map<String, List<TeamLeagueRecord>> resultTable = new LinkedHashMap<>();

			// A response without league_table yields an empty map instead of an error.
			if (leagueTable != null) {
				for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : leagueTable.entrySet()) {
					List<Map<String, String>> divisionTable = entry.getValue().get("league_table");
					// The division name is taken from the first row of each division's table, so a
					// division with no rows yet is left out. The outer map keys are not used as
					// names.
					if (divisionTable.isEmpty()) {
						continue;
					}
					resultTable.put(divisionTable.get(0).get("division_name"), readTable(divisionTable));
				}
			}

			return resultTable;
		}
	}

	/**
	 * Turns table rows into records ranked by their order in the list, starting at 1: three rows
	 * get positions 1, 2 and 3. A null list gives an empty table, which getTeamData relies on when
	 * the response has no table.
	 */
	private List<TeamLeagueRecord> readTable(List<Map<String, String>> divisionTable) {
		List<TeamLeagueRecord> table = new ArrayList<>();
		if (divisionTable != null) {
			int position = 0;
			for (Map<String, String> row : divisionTable) {
				String teamName = row.get("team_name");

				// Pre-increment gives the first row position 1; a missing team_name becomes an
				// empty string. Every numeric column must hold an integer string, or
				// Integer.parseInt throws NumberFormatException.
				table.add(new TeamLeagueRecord(++position, teamName != null ? teamName : "",
						Integer.parseInt(row.get("GAMES_PLAYED")), Integer.parseInt(row.get("WIN")),
						Integer.parseInt(row.get("DRAW")), Integer.parseInt(row.get("LOSS")),
						Integer.parseInt(row.get("For")), Integer.parseInt(row.get("Against")),
						Integer.parseInt(row.get("GD")), Integer.parseInt(row.get("Points"))));
			}
		}

		return table;
	}

	/**
	 * Uses the league table endpoint but keeps only each team's id and name, grouped by division
	 * under the same first-row naming rule as getLeagueTable.
	 */
	public Map<String, List<Team>> getTeams(String leagueID) throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(sendGetRequest(
				URI.create(GET_LEAGUE_TABLE.format(new Object[] { leagueID, powerleague ? 1 : 0 }))))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			Map<String, Map<String, List<Map<String, String>>>> leagueTable = (Map<String, Map<String, List<Map<String, String>>>>) data
					.get("league_table");
			Map<String, List<Team>> resultTable = new LinkedHashMap<>();

			if (leagueTable != null) {
				for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : leagueTable.entrySet()) {
					List<Map<String, String>> divisionTable = entry.getValue().get("league_table");
					if (divisionTable.isEmpty()) {
						continue;
					}

					String divisionName = divisionTable.get(0).get("division_name");
					List<Team> teams = new ArrayList<>(divisionTable.size());

					for (Map<String, String> row : divisionTable) {
						String teamName = row.get("team_name");
						// id_team must be an integer string, since it goes through
						// Integer.parseInt.
						teams.add(new Team(Integer.parseInt(row.get("id_team")), teamName != null ? teamName : ""));
					}

					resultTable.put(divisionName, teams);
				}
			}

			return resultTable;
		}
	}

	/**
	 * The date is sent as a yyyy-MM-dd day; each division's results come back under a results list
	 * inside the results_data map.
	 */
	public Map<String, List<Result>> getLeagueResults(String leagueID, Date date)
			throws IOException, WebServiceException {
		URI uri = URI
				.create(GET_RESULTS.format(new Object[] { leagueID, date, powerleague ? 1 : 0 }));

		try (InputStream responseStream = responseToStream(sendGetRequest(uri))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			Object resultsData = data.get("results_data");

			// An empty result set comes back as a list instead of a map.
			Map<String, Map<String, List<Map<String, String>>>> resultsTable = (Map<String, Map<String, List<Map<String, String>>>>) (resultsData instanceof List
					? Collections.emptyMap() : resultsData);
			Map<String, List<Result>> resultTable = new LinkedHashMap<>();

			// The division name starts as the map key and is overwritten by each row's
			// division_name, so the last row's value wins; the key survives only when the division
			// has no rows.
			for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : resultsTable.entrySet()) {
				List<Map<String, String>> divisionFixturesData = entry.getValue().get("results");
				List<Result> fixtures = new ArrayList<>(divisionFixturesData.size());

				String divisionName = entry.getKey();

				for (Map<String, String> row : divisionFixturesData) {
					fixtures.add(new Result(
							FIXTURE_DATE_FORMAT.parse(row.get("event_date")),
							row.get("team_1"),
							row.get("team_2"),
							parseScore(row.get("score_1")),
							parseScore(row.get("score_2"))));
					divisionName = row.get("division_name");
				}

				// Divisions with the same final name overwrite each other in the LinkedHashMap.
				resultTable.put(divisionName, fixtures);
			}

			return resultTable;
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in results data.");
		}
	}

	/**
	 * A missing score means the game has no score yet and is mapped to -1, so "3" gives 3 and null
	 * gives -1; a non-numeric score throws NumberFormatException.
	 */
	private int parseScore(String score) {
		return score == null ? -1 : Integer.parseInt(score);
	}

	/**
	 * Unlike results, fixtures carry a single top-level event_date that applies to every fixture
	 * in the response.
	 */
	public Map<String, List<Fixture>> getLeagueFixtures(String leagueID, Date date)
			throws IOException, WebServiceException {
		URI uri = URI
				.create(GET_FIXTURES.format(new Object[] { leagueID, date, powerleague ? 1 : 0 }));

		try (InputStream responseStream = responseToStream(sendGetRequest(uri))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			Map<String, Map<String, List<Map<String, String>>>> fixtures = (Map<String, Map<String, List<Map<String, String>>>>) data
					.get("fixture_data");
			Map<String, List<Fixture>> resultTable = new LinkedHashMap<>();

			if (fixtures != null) {
				// Parsed only when fixture_data is present, so a response with no fixtures needs
				// no event_date.
				Date fixtureDate = FIXTURE_DATE_FORMAT.parse(data.get("event_date").toString());

				for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : fixtures.entrySet()) {
					List<Map<String, String>> divisionFixturesData = entry.getValue().get("league_fixtures");
					List<Fixture> divisionFixtures = new ArrayList<>(divisionFixturesData.size());

					String divisionName = entry.getKey();

					for (Map<String, String> row : divisionFixturesData) {
						// pitch_number must be an integer string; fixture_time is kept as text.
						divisionFixtures.add(new Fixture(fixtureDate, row.get("team_1_name"), row.get("team_2_name"),
								Integer.parseInt(row.get("pitch_number")), row.get("fixture_time")));
						divisionName = row.get("division_name");
					}

					resultTable.put(divisionName, divisionFixtures);
				}
			}

			return resultTable;
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in fixtures data.");
		}
	}

	/**
	 * The whole response is read as string values. A missing or empty price becomes null instead
	 * of 0, and game_duration must be an integer string.
	 */
	public LeagueInfo getLeagueInfo(String leagueID) throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(sendGetRequest(
				URI.create(GET_LEAGUE_INFO.format(new Object[] { leagueID, powerleague ? 1 : 0 }))))) {
			Map<String, String> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			String priceString = data.get("price");

			return new LeagueInfo(data.get("league_name"),
					data.get("league_location"),
					data.get("league_location_details"),
					priceString == null || priceString.isEmpty() ? null : Double.parseDouble(priceString),
					data.get("day_1"),
					data.get("day_1_start"),
					data.get("day_1_finish"),
					Integer.parseInt(data.get("game_duration")),
					data.get("tid"),
					data.get("phone"),
					data.get("map_link"));
		}
	}

	/**
	 * In both fixtures and results this team's own name is placed as the first team and the
	 * opponent is read from teamName, so score_1 is taken as this team's score.
	 */
	public TeamData getTeamData(Team team) throws IOException, WebServiceException {
		URI uri = URI.create(GET_TEAM_DATA.format(new Object[] { team.getId() }));

		try (InputStream responseStream = responseToStream(sendGetRequest(uri))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			List<Map<String, String>> fixturesData = (List<Map<String, String>>) data.get("fixtures");
			List<Fixture> fixtures = new ArrayList<>();

			if (fixturesData != null) {
				for (Map<String, String> fixtureData : fixturesData) {
					Fixture fixture = new Fixture(
							FIXTURE_DATE_FORMAT.parse(fixtureData.get("event_date")),
							team.getName(),
							fixtureData.get("teamName"),
							Integer.parseInt(fixtureData.get("pitch_number")),
							fixtureData.get("fixture_time"));
					fixtures.add(fixture);
				}
			}

			List<Map<String, String>> resultsData = (List<Map<String, String>>) data.get("results");
			List<Result> results = new ArrayList<>();

			if (resultsData != null) {
				for (Map<String, String> result : resultsData) {
					Result r = new Result(FIXTURE_DATE_FORMAT.parse(result.get("event_date")),
							team.getName(),
							result.get("teamName"),
							parseScore(result.get("score_1")),
							parseScore(result.get("score_2")));
					results.add(r);
				}
			}

			List<Map<String, String>> leagueTableData = (List<Map<String, String>>) data.get("table");
			// The division name comes from the first table row, or null when the table is missing
			// or empty.
			String division = leagueTableData == null || leagueTableData.isEmpty() ? null
					: leagueTableData.get(0).get("division_name");

			return new TeamData((String) data.get("teamname"), fixtures, results, division, readTable(leagueTableData));
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in team data.");
		}
	}

	/**
	 * Posts the credentials as form fields. checkForError runs first and may already store a
	 * returned session_token; success must then be a JSON boolean, and false becomes a
	 * WebServiceException with a fixed message.
	 */
	public Team login(String email, String password) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("user_email", email));
		params.add(new BasicNameValuePair("password", password));

		try (InputStream responseStream = responseToStream(sendPostRequest(LOGIN, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException("Login failed, check e-mail address and password are correct.");
			} else {
				// Stored so that later account-bound POSTs send it; id_team must be an integer
				// string.
				sessionToken = (String) data.get("session_token");
				return new Team(Integer.parseInt((String) data.get("id_team")), (String) data.get("team_name"),
						(String) data.get("id_league"), (String) data.get("next_fixture"));
			}
		}
	}

	/**
	 * Best effort: an IOException is only logged, the response body is closed unread, and the
	 * local token is cleared in every case so isLoggedIn reports false afterwards.
	 */
	public void logout() {
		try {
			List<NameValuePair> params = Collections.singletonList(new BasicNameValuePair("session_token", sessionToken));
			InputStream responseStream = responseToStream(sendPostRequest(LOGOUT, params));
			responseStream.close();
		} catch (IOException e) {
			Log.w("WebServiceClient", "Failed logging out.", e);
		}
		sessionToken = null;
	}

	public boolean isLoggedIn() {
		return sessionToken != null;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Returns the nextUrl from the response, which the caller follows to complete the payment. The
	 * session token is sent only when logged in, and the billing country is always "GB".
	 */
	public String initiateCardPayment(PaymentDetails details, boolean saveCard) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>();
		if (isLoggedIn()) {
			params.add(new BasicNameValuePair("session_token", sessionToken));
		}

		// The amount is formatted with DECIMAL_FORMAT, so 25 is sent as "25.00".
		params.add(new BasicNameValuePair("totalCost", DECIMAL_FORMAT.format(details.getAmount())));
		params.add(new BasicNameValuePair("user_email", details.getEmail()));
		params.add(new BasicNameValuePair("id_team", String.valueOf(details.getTeam().getId())));
		params.add(new BasicNameValuePair("id_league", String.valueOf(details.getLeague().getId())));
		params.add(new BasicNameValuePair("billing_firstnames", details.getForename()));
		params.add(new BasicNameValuePair("billing_surname", details.getSurname()));
		params.add(new BasicNameValuePair("billing_address1", details.getAddress()));
		params.add(new BasicNameValuePair("billing_city", details.getTown()));
		params.add(new BasicNameValuePair("billing_country", "GB"));
		params.add(new BasicNameValuePair("billing_postcode", details.getPostcode()));
		params.add(new BasicNameValuePair("number_contact", details.getTelephone()));
		params.add(new BasicNameValuePair("check_terms_and_conditions", "1"));
		params.add(new BasicNameValuePair("iphone", "true"));
		// allow_repeat_transaction is sent only when the card is to be kept; otherwise the field
		// is left out entirely.
		if (saveCard) {
			params.add(new BasicNameValuePair("allow_repeat_transaction", "1"));
		}

		try (InputStream responseStream = responseToStream(sendPostRequest(INITIATE_CARD_PAYMENT, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			return (String) data.get("nextUrl");
		}
	}

	/**
	 * Pays with a card saved earlier, identified by its repeat transaction code. The amount is
	 * sent as BigDecimal.toString, so a value of 12.50 keeps its scale as "12.50" and does not go
	 * through DECIMAL_FORMAT.
	 */
	public String initiateStoredCardPayment(String repeatTransactionCode, BigDecimal amount)
			throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("session_token", sessionToken));
		params.add(new BasicNameValuePair("repeat_transaction_code", repeatTransactionCode));
		params.add(new BasicNameValuePair("totalCost", amount.toString()));

		try (InputStream responseStream = responseToStream(sendPostRequest(INITIATE_CARD_PAYMENT, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			return (String) data.get("nextUrl");
		}
	}

	/**
	 * Sends the same billing fields as initiateCardPayment, but the amount goes in
	 * recurring_amount, the request goes to the registration endpoint, and the result is the
	 * nextUrl to follow.
	 */
	public String initiateRecurringCardPayment(PaymentDetails details, boolean saveCard)
			throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>();
		if (isLoggedIn()) {
			params.add(new BasicNameValuePair("session_token", sessionToken));
		}

		params.add(new BasicNameValuePair("recurring_amount", DECIMAL_FORMAT.format(details.getAmount())));
		params.add(new BasicNameValuePair("user_email", details.getEmail()));
		params.add(new BasicNameValuePair("id_team", String.valueOf(details.getTeam().getId())));
		params.add(new BasicNameValuePair("id_league", String.valueOf(details.getLeague().getId())));
		params.add(new BasicNameValuePair("billing_firstnames", details.getForename()));
		params.add(new BasicNameValuePair("billing_surname", details.getSurname()));
		params.add(new BasicNameValuePair("billing_address1", details.getAddress()));
		params.add(new BasicNameValuePair("billing_city", details.getTown()));
		params.add(new BasicNameValuePair("billing_country", "GB"));
		params.add(new BasicNameValuePair("billing_postcode", details.getPostcode()));
		params.add(new BasicNameValuePair("number_contact", details.getTelephone()));
		params.add(new BasicNameValuePair("check_terms_and_conditions", "1"));
		params.add(new BasicNameValuePair("iphone", "true"));
		if (saveCard) {
			params.add(new BasicNameValuePair("allow_repeat_transaction", "1"));
		}

		try (InputStream responseStream = responseToStream(
				sendPostRequest(INITIATE_RECURRING_CARD_PAYMENT, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			return (String) data.get("nextUrl");
		}
	}

	/**
	 * Asks the push alert endpoint for the team's arrears. A missing data value gives zero, and
	 * abs makes a balance sent as "-25.00" come back as 25.00; success must be a JSON boolean.
	 */
	public BigDecimal getTeamArrears(String installationId) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("session_token", sessionToken));
		params.add(new BasicNameValuePair("type", "arrears"));
		params.add(new BasicNameValuePair("install_id", installationId));

		try (InputStream responseStream = responseToStream(sendPostRequest(GET_PUSH_ALERTS, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			} else {
				Object result = data.get("data");
				return result == null ? BigDecimal.ZERO : new BigDecimal(result.toString()).abs();
			}
		}
	}

	/**
	 * Identifies the team by session token when logged in, otherwise by team id, so the team must
	 * be non-null when logged out. Returns null when the response has no data.
	 */
	public Fixture getFixtureAlert(Team team, String installationId) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(4);

		if (isLoggedIn()) {
			params.add(new BasicNameValuePair("session_token", sessionToken));
		} else {
			params.add(new BasicNameValuePair("id_team", String.valueOf(team.getId())));
		}

		params.add(new BasicNameValuePair("type", "fixtures"));
		params.add(new BasicNameValuePair("install_id", installationId));

		try {
			try (InputStream responseStream = responseToStream(sendPostRequest(GET_PUSH_ALERTS, params))) {
				// Read as Object and then cast, so a top-level JSON array fails with
				// ClassCastException instead of a Jackson mapping error.
				Map<String, ?> data = (Map<String, ?>) mapper.readValue(responseStream, Object.class);
				checkForError(data);

				Map<String, String> fixtureData = (Map<String, String>) data.get("data");
				if (fixtureData == null) {
					return null;
				}

				return new Fixture(
						FIXTURE_DATE_FORMAT.parse(fixtureData.get("event_date")),
						team == null ? "Your Team" : team.getName(),
						fixtureData.get("teamName"),
						Integer.parseInt(fixtureData.get("pitch_number")),
						fixtureData.get("fixture_time"));
			}
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in fixtures data.");
		}
	}

	/**
	 * Expects data to map a section name to a map of groups, each holding a list of postings.
	 * Postings are flattened into one list per section and the group keys are dropped; when
	 * success is false the result is an empty map, not an exception.
	 */
	public Map<String, List<GameFinderNotice>> getGameFinderNotices() throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(
				sendGetRequest(URI.create(GET_GAME_FINDER_NOTICES.format(new Object[] { sport.getApiID() }))))) {
			Map<String, ?> data = (Map<String, ?>) mapper.readValue(responseStream, Object.class);
			checkForError(data);

			Map<String, List<GameFinderNotice>> result = new LinkedHashMap<>();

			boolean success = (boolean) data.get("success");
			if (success) {
				Map<String, Map<String, List<Map<String, String>>>> notices = (Map<String, Map<String, List<Map<String, String>>>>) data
						.get("data");
				for (Map.Entry<String, Map<String, List<Map<String, String>>>> noticeGroup : notices.entrySet()) {
					String sectionName = noticeGroup.getKey();
					List<GameFinderNotice> sectionList = new ArrayList<>();
					// The section is added before its postings are read, so a section with no
					// postings still appears, with an empty list.
					result.put(sectionName, sectionList);
					for (List<Map<String, String>> noticeList : noticeGroup.getValue().values()) {
						for (Map<String, String> posting : noticeList) {
							// Strips the literal "&nbsp;" entity text from the notice body; a
							// missing poster_notices field throws NullPointerException.
							String posterNotices = posting.get("poster_notices").replace("&nbsp;", "");
							GameFinderNotice notice = new GameFinderNotice(
									Integer.parseInt(posting.get("id_notice")),
									FIXTURE_DATE_FORMAT.parse(posting.get("event_date")),
									posting.get("poster_name"),
									posting.get("short_league_name"),
									posting.get("postcode"),
									Gender.valueOf(posting.get("gender").toUpperCase()),
									Double.parseDouble(posting.get("lat")),
									Double.parseDouble(posting.get("lng")),
									posting.get("team_name"),
									posterNotices);
							sectionList.add(notice);
						}
					}
				}
			}

			return result;
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in game finder data.");
		}
	}

	/**
	 * Sent without a session token; a false success is turned into a WebServiceException carrying
	 * the server's msg.
	 */
	public void sendGameFinderReply(int noticeId, String emailAddress, String message)
			throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("id_notice", String.valueOf(noticeId)));
		params.add(new BasicNameValuePair("email", emailAddress));
		params.add(new BasicNameValuePair("message", message));

		try (InputStream responseStream = responseToStream(sendPostRequest(SEND_GAME_FINDER_REPLY, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			}
		}
	}

	/**
	 * Requires a session token; the position field carries the PlayerType's API value.
	 */
	public void postGameFinderNotice(PlayerType type) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("session_token", sessionToken));
		params.add(new BasicNameValuePair("position", type.getApiValue()));

		try (InputStream responseStream = responseToStream(sendPostRequest(POST_GAME_FINDER_NOTICE, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			}
		}
	}

	/**
	 * A false success raises the server's msg, and a missing data list gives an empty list.
	 */
	public List<StoredPaymentCard> getStoredPaymentCards() throws IOException, WebServiceException {
		List<NameValuePair> params = Collections
				.singletonList(new BasicNameValuePair("session_token", sessionToken));

		try (InputStream responseStream = responseToStream(sendPostRequest(GET_STORED_CARDS, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			} else {
				List<Map<String, String>> result = (List<Map<String, String>>) data.get("data");

				List<StoredPaymentCard> resultList = new ArrayList<>();
				if (result != null) {
					for (Map<String, String> card : result) {
						resultList.add(readStoredCard(card));
					}
				}
				return resultList;
			}
		}
	}

	/**
	 * Maps the server's card fields, including the "ID" key, onto a StoredPaymentCard; rebill
	 * entries reuse this for their nested card object.
	 */
	private StoredPaymentCard readStoredCard(Map<String, String> card) {
		return new StoredPaymentCard(card.get("last_4_digits"), card.get("expiry"), card.get("ID"));
	}

	public void removeStoredCard(String cardId) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("session_token", sessionToken));
		params.add(new BasicNameValuePair("ID", cardId));

		try (InputStream responseStream = responseToStream(sendPostRequest(REMOVE_STORED_CARD, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			Object success = data.get("success");
			// Success is accepted either as the string "Success" or as Boolean true, the same test
			// checkForError uses, instead of the strict boolean cast in the other methods.
			if (!"Success".equals(success) && !Boolean.TRUE.equals(success)) {
				throw new WebServiceException(data.get("msg").toString());
			}
		}
	}

	/**
	 * Every rebill must carry ID, card, amount, date_next_payment and both success and fail lists,
	 * because the helper readers call size() on those lists. Any unparseable date aborts the whole
	 * list with WebServiceException.
	 */
	public List<RecurringPayment> getRecurringPayments() throws IOException, WebServiceException {
		List<NameValuePair> params = Collections
				.singletonList(new BasicNameValuePair("session_token", sessionToken));

		try (InputStream responseStream = responseToStream(sendPostRequest(GET_REBILLS, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			} else {
				List<Map<String, ?>> result = (List<Map<String, ?>>) data.get("data");

				List<RecurringPayment> resultList = new ArrayList<>();
				if (result != null) {
					for (Map<String, ?> rebill : result) {
						RecurringPayment payment = new RecurringPayment(
								rebill.get("ID").toString(),
								readStoredCard((Map<String, String>) rebill.get("card")),
								new BigDecimal((String) rebill.get("amount")),
								readNullableTimestamp((String) rebill.get("from")),
								readNullableTimestamp((String) rebill.get("to")),
								PAYMENT_DATE_FORMAT.parse((String) rebill.get("date_next_payment")),
								readPaymentSuccesses((List<Map<String, String>>) rebill.get("success")),
								readPaymentFailures((List<Map<String, String>>) rebill.get("fail")));
						resultList.add(payment);
					}
				}
				return resultList;
			}
		} catch (ParseException e) {
			throw new WebServiceException("Invalid date in payment data.");
		}
	}

	/**
	 * A missing from/to value gives a null date instead of an error.
	 */
	private Date readNullableTimestamp(String date) throws ParseException {
		return date == null ? null : TIMESTAMP_FORMAT.parse(date);
	}

	/**
	 * Each processed payment keeps its timestamp and amount; the amount must be a decimal string
	 * accepted by BigDecimal.
	 */
	private List<RecurringPayment.Success> readPaymentSuccesses(List<Map<String, String>> successes) throws ParseException {
		List<RecurringPayment.Success> data = new ArrayList<>(successes.size());
		for (Map<String, String> success : successes) {
			data.add(new RecurringPayment.Success(TIMESTAMP_FORMAT.parse(success.get("processing_datetime")),
					new BigDecimal(success.get("amount"))));
		}
		return data;
	}

	/**
	 * Failed payments also keep the server's msg text.
	 */
	private List<RecurringPayment.Failure> readPaymentFailures(List<Map<String, String>> failures) throws ParseException {
		List<RecurringPayment.Failure> data = new ArrayList<>(failures.size());
		for (Map<String, String> failure : failures) {
			data.add(new RecurringPayment.Failure(TIMESTAMP_FORMAT.parse(failure.get("processing_datetime")),
					new BigDecimal(failure.get("amount")), failure.get("msg")));
		}
		return data;
	}

	/**
	 * Requires a session token; a false success raises the server's msg.
	 */
	public void stopRecurringPayment(String rebillId) throws IOException, WebServiceException {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("session_token", sessionToken));
		params.add(new BasicNameValuePair("ID", rebillId));

		try (InputStream responseStream = responseToStream(sendPostRequest(STOP_REBILL, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);

			boolean success = (boolean) data.get("success");
			if (!success) {
				throw new WebServiceException(data.get("msg").toString());
			}
		}
	}

	/**
	 * Each key of the response object becomes an enquiry type id and its value the label shown.
	 * checkForError first turns an "error" key into an exception, so such a key is never listed.
	 */
	public List<EnquiryType> getPowerleagueEnquiryTypes() throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(sendGetRequest(GET_POWERLEAGUE_ENQUIRY_TYPES))) {
			Map<String, String> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);
			List<EnquiryType> list = new ArrayList<>(data.size());
			for (Map.Entry<String, String> item : data.entrySet()) {
				list.add(new EnquiryType(item.getKey(), item.getValue()));
			}
			return list;
		}
	}

	/**
	 * Built the same way as the enquiry types: keys become centre ids and values their names.
	 */
	public List<PowerleagueCentre> getPowerleagueCentres() throws IOException, WebServiceException {
		try (InputStream responseStream = responseToStream(sendGetRequest(GET_POWERLEAGUE_CENTRES))) {
			Map<String, String> data = mapper.readValue(responseStream, Map.class);
			checkForError(data);
			List<PowerleagueCentre> list = new ArrayList<>(data.size());
			for (Map.Entry<String, String> item : data.entrySet()) {
				list.add(new PowerleagueCentre(item.getKey(), item.getValue()));
			}
			return list;
		}
	}

	/**
	 * Reports the outcome as a boolean instead of throwing, and skips checkForError, so an error
	 * field only leads to false. success is compared through toString, so both the number 1 and
	 * the string "1" count, while true does not. An empty team name is left out.
	 */
	public boolean submitEnquiry(PowerleagueCentre centre, String teamName, String forename, String surname,
			String telephone, String emailAddress, EnquiryType enquiryType, String message, boolean inboxOptIn,
			boolean iam18OrOver) throws IOException {
		List<NameValuePair> params = new ArrayList<>();

		params.add(new BasicNameValuePair("centre", centre.getId()));
		if (teamName != null && !teamName.isEmpty()) {
			params.add(new BasicNameValuePair("team_name", teamName));
		}
		params.add(new BasicNameValuePair("first_name", forename));
		params.add(new BasicNameValuePair("last_name", surname));
		params.add(new BasicNameValuePair("telephone", telephone));
		params.add(new BasicNameValuePair("email_address", emailAddress));
		params.add(new BasicNameValuePair("type_of_enquiry", enquiryType.getId()));
		params.add(new BasicNameValuePair("message", message));
		params.add(new BasicNameValuePair("marketing_consent", inboxOptIn ? "1" : "0"));
		params.add(new BasicNameValuePair("over18", iam18OrOver ? "1" : "0"));

		try (InputStream responseStream = responseToStream(sendPostRequest(SUBMIT_ENQUIRY, params))) {
			Map<String, ?> data = mapper.readValue(responseStream, Map.class);

			if (data.containsKey("success") && data.get("success").toString().equals("1")) {
				return true;
			}

			return false;
		}
	}

	/**
	 * Checked in order: a null body, an error field, a failed success with the msg "invalid
	 * session", and finally a session_token to adopt, which happens only when none of the earlier
	 * checks threw.
	 */
	private void checkForError(Map<String, ?> data) throws WebServiceException {
		if (data == null) {
			throw new WebServiceException("No response received.");
		}

		if (data.containsKey("error")) {
			throw new WebServiceException(data.get("error").toString());
		} else if (data.containsKey("success") && !"Success".equals(data.get("success"))
				&& !Boolean.TRUE.equals(data.get("success")) && "invalid session".equals(data.get("msg"))) {
			throw new InvalidSessionException();
		} else if (data.containsKey("session_token")) {
			sessionToken = (String) data.get("session_token");
		}
	}

	/**
	 * Decompresses an entity and decodes it as text, using the charset from the Content-Type
	 * header or ISO-8859-1 when none is given. The content length, which is the compressed size,
	 * only sizes the initial buffer.
	 */
	private static String gzippedEntityToString(final HttpEntity entity) throws IOException {
		GZIPInputStream gzis = new GZIPInputStream(entity.getContent());

		// Checked before the int cast so an oversized length is rejected instead of wrapping to a
		// negative capacity.
		if (entity.getContentLength() > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
		}

		int capacity = (int) entity.getContentLength();
		// A length of -1 means unknown, so a 4096-character starting buffer is used; the buffer
		// grows as text is appended.
		if (capacity < 0) {
			capacity = 4096;
		}

		String contentCharset = getContentCharSet(entity);
		if (contentCharset == null) {
			contentCharset = "ISO-8859-1";
		}

		CharArrayBuffer buffer = new CharArrayBuffer(capacity);
		try (Reader reader = new InputStreamReader(gzis, contentCharset)) {
			char[] tmp = new char[1024];
			int len;
			while ((len = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, len);
			}
		}
		return buffer.toString();
	}

	/**
	 * Reads the charset parameter of the first Content-Type element: "application/json;
	 * charset=UTF-8" gives "UTF-8". Returns null when the header or the parameter is absent.
	 */
	private static String getContentCharSet(final HttpEntity entity) {
		if (entity.getContentType() == null) {
			return null;
		}

		String charset = null;
		HeaderElement values[] = entity.getContentType().getElements();
		if (values.length > 0) {
			NameValuePair param = values[0].getParameterByName("charset");
			if (param != null) {
				charset = param.getValue();
			}
		}
		return charset;
	}

	private HttpResponse sendGetRequest(URI uri) throws IOException {
		HttpGet get = new HttpGet(uri);
		// Every GET asks for gzip; responseToStream undoes the compression when the server applies
		// it.
		get.setHeader("Accept-Encoding", "gzip");
		return httpClient.execute(get);
	}

	private HttpResponse sendPostRequest(URI uri, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(uri);
		// Form values are encoded as UTF-8, so names and messages with non-ASCII characters
		// survive the trip.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		post.setHeader("Accept-Encoding", "gzip");
		return httpClient.execute(post);
	}

	/**
	 * Wraps the body in a GZIPInputStream only when Content-Encoding mentions gzip, and returns
	 * the raw stream otherwise. The caller owns the returned stream and must close it, which the
	 * try-with-resources blocks at the call sites do.
	 */
	private InputStream responseToStream(HttpResponse response) throws IOException {
		Header encodingHeader = response.getFirstHeader("Content-Encoding");
		if (encodingHeader != null && encodingHeader.getValue().contains("gzip")) {
			return new GZIPInputStream(response.getEntity().getContent());
		} else {
			return response.getEntity().getContent();
		}
	}
}
