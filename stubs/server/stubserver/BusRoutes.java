/*
 * Part of the stub server (see StubServer), standing in for the bus ticket module's services: the
 * coach station lookups on citybus.example (keyun/...), the bus list's ad and the user's ticket
 * contacts on the app server, and the SOAP 1.1 ticket service (TicketService) that books seats
 * and takes payments. The ticket service's payment is a billing stand-in: it answers unpaid
 * unless a test sets paymentsSucceed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class BusRoutes {

    /** Set by a test to make the ticket service's orderPay succeed; every reset clears it. */
    public static volatile boolean paymentsSucceed;

    private static final String NS = "http://ticketservice.example";

    static void register(StubServer server) {
        paymentsSucceed = false;
        JsonObject data = StubServer.data("bus");
        final JsonArray stations = data.getAsJsonArray("stations");
        final JsonArray ports = data.getAsJsonArray("ports");
        final JsonArray buses = data.getAsJsonArray("buses");
        final JsonArray contacts = data.getAsJsonArray("contacts");
        final String verfityCode = data.get("verfityCode").getAsString();
        // Seats left per bus and day ("busPK|yyyy-MM-dd"), and the booked orders by number.
        final Map<String, Integer> remaining = new HashMap<>();
        final Map<String, JsonObject> orders = new HashMap<>();
        final Random random = new Random();

        server.route("keyun/qlGetSendStation", request -> {
            JsonObject reply = new JsonObject();
            reply.add("busStationList", stations);
            return StubServer.ok(reply);
        });

        server.route("keyun/qlGetArrivalPort", request -> {
            String typed = request.param("portCode", "");
            JsonArray found = new JsonArray();
            for (JsonElement port : ports) {
                JsonObject p = port.getAsJsonObject();
                if (p.get("stationID").getAsString().equals(request.param("stationID"))
                        && p.get("portName").getAsString().contains(typed)) {
                    JsonObject item = p.deepCopy();
                    item.remove("stationID");
                    found.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("portList", found);
            return StubServer.ok(reply);
        });

        // The buses from the station to the port on searchDate (days counted from currentDate;
        // a bus with "days" runs only on those), with the seats left that day.
        server.route("keyun/qlFindArrivalBliid", request -> {
            String date = request.param("searchDate", "");
            long day = ChronoUnit.DAYS.between(LocalDate.parse(request.param("currentDate")), LocalDate.parse(date));
            JsonArray list = new JsonArray();
            for (JsonElement bus : buses) {
                JsonObject b = bus.getAsJsonObject();
                if (day >= 0 && b.get("stationID").getAsString().equals(request.param("stationID"))
                        && b.get("portID").getAsString().equals(request.param("PortID")) && runs(b, day)) {
                    JsonObject item = b.deepCopy();
                    item.addProperty("departdate", date);
                    item.addProperty("remainseats", String.valueOf(seatsLeft(remaining, b, date)));
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                return StubServer.error("1", "当日没有班次");
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return StubServer.ok(reply);
        });

        server.files.put("busticket_ad.png", HomeRoutes.png(0xF39C12));
        server.route("busticket/ad/index", request -> {
            JsonObject ad = data.getAsJsonObject("ad").deepCopy();
            ad.addProperty("img", server.url() + ad.get("img").getAsString());
            JsonObject reply = new JsonObject();
            reply.add("list", ad);
            return reply.toString();
        });

        server.route("busticket/contact/list", request -> {
            String uid = request.param("uid", "0");
            if (uid.equals("0")) {
                return StubServer.error("1", "请先登录");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement contact : contacts) {
                if (contact.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    mine.add(contact);
                }
            }
            return StubServer.ok(mine);
        });

        server.route("busticket/contact/add", request -> {
            if (request.param("uid", "0").equals("0")) {
                return StubServer.error("1", "请先登录");
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("uid", request.param("uid"));
            contact.addProperty("id", String.valueOf(contacts.size() + 1));
            for (String field : new String[] {"name", "personId", "phoneNubmer"}) {
                if (request.param(field, "").trim().isEmpty()) {
                    return StubServer.error("2", "联系人信息不完整");
                }
                contact.addProperty(field, request.param(field));
            }
            contacts.add(contact);
            return StubServer.ok(contact);
        });

        server.route("TicketService", request -> {
            Element operation = firstElement(firstElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.body)).getDocumentElement()));
            Map<String, String> in = new HashMap<>();
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    in.put(n.getNodeName(), n.getTextContent());
                }
            }
            String name = operation.getNodeName().replaceFirst(".*:", "");
            if (!verfityCode.equals(in.get("verfity_code"))) {
                return fault("校验码错误");
            }
            if (name.equals("orderTickets")) {
                JsonObject bus = null;
                for (JsonElement b : buses) {
                    if (b.getAsJsonObject().get("busPK").getAsString().equals(in.get("busPK"))) {
                        bus = b.getAsJsonObject();
                    }
                }
                if (bus == null || in.getOrDefault("buyName", "").isEmpty() || in.getOrDefault("buyTel", "").isEmpty()) {
                    return fault("订票信息不完整");
                }
                String date = in.get("drive_date");
                int count = Integer.parseInt(in.get("full_tickets")) + Integer.parseInt(in.get("half_tickets"));
                int left = seatsLeft(remaining, bus, date);
                if (count < 1 || count > left) {
                    return fault("余票不足");
                }
                // Seats are handed out in order: the first free one is seats - left + 1.
                int first = bus.get("seats").getAsInt() - left + 1;
                StringBuilder seats = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    seats.append(i == 0 ? "" : "-").append(first + i);
                }
                remaining.put(bus.get("busPK").getAsString() + "|" + date, left - count);
                JsonObject order = new JsonObject();
                order.addProperty("orderno", "BT" + (100001 + orders.size()));
                order.addProperty("seatNumber", seats.toString());
                order.addProperty("verificationCode", String.format("%06d", random.nextInt(1000000)));
                order.addProperty("busNumber", bus.get("schedulecode").getAsString());
                order.addProperty("doorNumber", bus.get("doorNumber").getAsString());
                order.addProperty("routeNumber", bus.get("routeNumber").getAsString());
                order.addProperty("ticketnum", String.valueOf(count));
                order.addProperty("status", "unpaid");
                orders.put(order.get("orderno").getAsString(), order);
                return answer(name, order);
            }
            JsonObject order = orders.get(in.containsKey("orderid") ? in.get("orderid") : in.get("orderno"));
            if (order == null) {
                return fault("没有该订单");
            }
            if (name.equals("queryOrderStatus")) {
                return answer(name, order);
            }
            if (name.equals("orderPay")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("orderno", order.get("orderno").getAsString());
                if (paymentsSucceed) {
                    order.addProperty("status", "paid");
                } else {
                    reply.addProperty("errorMessage", "订单尚未支付，请完成支付后再试");
                }
                reply.addProperty("status", order.get("status").getAsString());
                return answer(name, reply);
            }
            return fault("未知操作 " + name);
        });
    }

    private static boolean runs(JsonObject bus, long day) {
        if (!bus.has("days")) {
            return true;
        }
        for (JsonElement d : bus.getAsJsonArray("days")) {
            if (d.getAsLong() == day) {
                return true;
            }
        }
        return false;
    }

    private static int seatsLeft(Map<String, Integer> remaining, JsonObject bus, String date) {
        Integer left = remaining.get(bus.get("busPK").getAsString() + "|" + date);
        return left != null ? left : bus.get("remainseats").getAsInt();
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String answer(String operation, JsonObject result) {
        return envelope("<" + operation + "Response xmlns=\"" + NS + "\"><" + operation + "Result>"
                + result.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + operation + "Result></" + operation + "Response>");
    }

    private static String fault(String message) {
        return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + message
                + "</faultstring></soap:Fault>");
    }
}
