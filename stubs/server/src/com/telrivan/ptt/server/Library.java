// Stand-in for the library's server (test code only): the catalogue from /library.json plus the
// loans, reservations, renewals and reviews, which live in memory and change with the calls.
package com.telrivan.ptt.server;

import com.google.gson.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The library's state and the answers to the API calls. Not thread-safe: callers synchronize. */
final class Library {

    /** A refusal: becomes {"status":"error","msg":..,"msg_th":..}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String th;

        ApiError(String en, String th) {
            super(en);
            this.th = th;
        }
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String SHELF_MAX = "Your circulating book shelf is max.";

    private static final class Loan {
        final String user, copy;
        final LocalDateTime borrowed;
        LocalDateTime returned;
        LocalDate due;
        boolean renewed;

        Loan(String user, String copy, LocalDateTime borrowed, LocalDate due) {
            this.user = user;
            this.copy = copy;
            this.borrowed = borrowed;
            this.due = due;
        }
    }

    private static final class Reservation {
        final String user, copy;
        final LocalDateTime date;

        Reservation(String user, String copy, LocalDateTime date) {
            this.user = user;
            this.copy = copy;
            this.date = date;
        }
    }

    private static final class Review {
        final String user, item, text;
        final int point;
        final LocalDateTime date;

        Review(String user, String item, int point, String text, LocalDateTime date) {
            this.user = user;
            this.item = item;
            this.point = point;
            this.text = text;
            this.date = date;
        }
    }

    private final String root;
    private final JsonObject data;
    private final LocalDate today = LocalDate.now();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();   // parent_aid -> item
    private final Map<String, JsonObject> copies = new LinkedHashMap<>();  // copy_aid -> copy
    private final Map<String, JsonObject> itemOf = new HashMap<>();        // copy_aid -> item
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // lower-case username -> user
    private final Map<String, String> tokens = new HashMap<>();            // token -> username
    private final List<Loan> loans = new ArrayList<>();
    private final List<Reservation> reservations = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final int loanDays, maxLoans, maxShelf;

    Library(String root) throws IOException {
        this.root = root;
        InputStream in = Library.class.getResourceAsStream("/library.json");
        if (in == null) throw new IOException("library.json is not on the class path");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        data = JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8).replace("{root}", root)).getAsJsonObject();
        loanDays = data.get("loan_days").getAsInt();
        maxLoans = data.get("max_loans").getAsInt();
        maxShelf = data.get("max_shelf").getAsInt();
        for (JsonObject u : list("users")) users.put(s(u, "username").toLowerCase(Locale.ROOT), u);
        addItems(data.getAsJsonArray("items"));
        for (JsonObject o : list("loans")) {
            Loan l = new Loan(s(o, "user"), s(o, "copy"), at(o.get("borrowed").getAsInt(), s(o, "at")), today.plusDays(o.get("due").getAsInt()));
            if (o.has("returned")) l.returned = at(o.get("returned").getAsInt(), s(o, "returned_at"));
            loans.add(l);
        }
        for (JsonObject o : list("reservations"))
            reservations.add(new Reservation(s(o, "user"), s(o, "copy"), at(o.get("day").getAsInt(), s(o, "at"))));
        for (JsonObject o : list("reviews"))
            reviews.add(new Review(s(o, "user"), s(o, "item"), o.get("point").getAsInt(), s(o, "text"), at(o.get("day").getAsInt(), "12:00:00")));
    }

    /** Adds catalogue items, written as library.json's "items". */
    void addItems(JsonArray more) {
        for (JsonElement e : more) {
            JsonObject it = e.getAsJsonObject();
            items.put(s(it, "aid"), it);
            for (JsonElement c : it.getAsJsonArray("copies")) {
                copies.put(s(c.getAsJsonObject(), "aid"), c.getAsJsonObject());
                itemOf.put(s(c.getAsJsonObject(), "aid"), it);
            }
        }
    }

    /** The copy's loan comes back, as at the library's counter. */
    void returnCopy(String copyAid) {
        for (Loan l : active(copyAid)) l.returned = LocalDateTime.now().withNano(0);
    }

    /** Answers one call; returns the "result" value, null for an unknown call, or throws ApiError. */
    JsonElement call(String name, Map<String, String> p) {
        switch (name) {
            case "script": return script();
            case "login": return login(p.get("username"), p.get("password"));
            case "help": return help();
            case "banner": return banners();
            case "product_main_list": return mainList();
            case "product_list": return productList(p);
            case "product_category": return categories(p.get("product_main_aid"), p.get("sort_option"));
            case "detail": return detail(user(p), p.get("type"), p.get("parent_aid"));
            case "search": return search(p);
            case "reserve_list": return reserveList(needUser(p));
            case "borrow_return": return borrowReturn(needUser(p));
            case "history": return history(needUser(p));
            case "reserve": return reserve(needUser(p), p.get("copy_aid"));
            case "cancel_reserve": return cancelReserve(needUser(p), p.get("copy_aid"));
            case "renew": return renew(needUser(p), p.get("copy_aid"));
            case "scan_borrow": return scanBorrow(needUser(p), p.get("book_code"), "1".equals(p.get("confirm")) && "1".equals(p.get("confirmed")));
            case "review_list": return reviewList(item(p.get("parent_aid"), p.get("type")), p.get("res_sort"), num(p.get("res_limit"), 20));
            case "review_write": return reviewWrite(needUser(p), p);
            case "news": return news();
            default: return null;
        }
    }

    String email() {
        return s(data.getAsJsonObject("settings"), "EMAIL");
    }

    // ---------------------------------------------------------------- configuration, users, pages

    private JsonElement script() {
        JsonObject r = data.getAsJsonObject("settings").deepCopy();
        r.addProperty("WEBSERVICE_ROOT_PATH", root + "api/");
        r.addProperty("ROOT_URL", root);
        return r;
    }

    private JsonElement login(String name, String password) {
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty())
            throw new ApiError("Please enter your username and password.", "กรุณากรอกชื่อผู้ใช้และรหัสผ่าน");
        JsonObject u = users.get(name.trim().toLowerCase(Locale.ROOT));
        if (u == null || !s(u, "password").equals(password))
            throw new ApiError("Incorrect username or password.", "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "username"));
        JsonObject r = obj("token", token);
        for (String k : new String[]{"username", "aid", "first_name", "last_name", "email", "gender", "department_name", "user_role_aid", "user_section_aid"})
            r.addProperty(k, s(u, k));
        r.addProperty("avatar", avatar(u));
        r.addProperty("avatar_thumb", file("avatar-" + s(u, "username") + "-thumb.png"));
        return r;
    }

    private JsonElement help() {
        JsonArray a = new JsonArray();
        for (JsonObject h : list("help")) {
            String aid = s(h, "aid");
            a.add(obj("aid", aid, "title", s(h, "title"), "cover_image_actual", file("help-" + aid + ".png"),
                    "cover_image_thumb", file("help-" + aid + "-thumb.png"), "cover_image", file("help-" + aid + ".png"), "cid", s(h, "cid")));
        }
        return a;
    }

    private JsonElement banners() {
        JsonArray a = new JsonArray();
        for (JsonObject b : list("banners")) {
            String aid = s(b, "aid");
            a.add(obj("aid", aid, "title", s(b, "title"), "cover_image_thumb", file("banner-" + aid + "-thumb.png"),
                    "cover_image_actual", file("banner-" + aid + ".png"), "cid", s(b, "cid")));
        }
        return a;
    }

    private JsonElement news() {
        JsonArray a = new JsonArray();
        for (JsonObject n : list("news"))
            a.add(obj("aid", s(n, "aid"), "cover_image_thumb_sq", file("news-" + s(n, "aid") + ".png"),
                    "created_date", s(n, "created_date"), "title", s(n, "title")));
        return a;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonElement mainList() {
        JsonArray a = new JsonArray();
        for (JsonObject m : list("main_groups")) {
            String aid = s(m, "aid");
            a.add(obj("product_main_aid", aid, "product_main_name", s(m, "name"), "product_main_name_th", s(m, "name_th"),
                    "product_main_image_3x", file("main-" + aid + ".png"), "product_main_url", root + "category/" + aid));
        }
        return a;
    }

    private JsonElement categories(String main, String sort) {
        List<JsonObject> cats = list("categories").stream().filter(c -> s(c, "main").equals(main)).collect(Collectors.toList());
        Comparator<JsonObject> byName = Comparator.comparing(c -> s(c, "name"), String.CASE_INSENSITIVE_ORDER);
        if ("title_asc".equals(sort)) cats.sort(byName);
        if ("title_desc".equals(sort)) cats.sort(byName.reversed());
        JsonArray a = new JsonArray();
        for (JsonObject c : cats) a.add(obj("product_category_aid", s(c, "aid"), "product_category_name", s(c, "name")));
        return a;
    }

    private JsonElement productList(Map<String, String> p) {
        String main = str(p.get("product_main_aid")), cat = str(p.get("category")), kind = str(p.get("product_type"));
        if (!main.isEmpty() && list("main_groups").stream().noneMatch(m -> s(m, "aid").equals(main)))
            throw new ApiError("Category not found.", "ไม่พบหมวดหมู่นี้");
        Stream<JsonObject> s = items.values().stream().filter(ebookFilter(p.get("for_home_page")));
        if (!main.isEmpty()) s = s.filter(it -> s(it, "main").equals(main));
        if (!cat.isEmpty() && !cat.equals("0")) s = s.filter(it -> strings(it, "cats").contains(cat));
        if (!kind.isEmpty()) s = s.filter(it -> s(it, "type").equals(kind));
        return rows(s.sorted(order(p.get("sort"), null)), num(p.get("start"), 0), num(p.get("length"), 20));
    }

    private JsonElement search(Map<String, String> p) {
        String main = str(p.get("product_main_aid")), field = str(p.get("field_search_in"));
        List<String> words = new ArrayList<>();
        for (String w : str(p.get("q")).toLowerCase(Locale.ROOT).split("[,\\s]+")) if (!w.isEmpty()) words.add(w);
        Stream<JsonObject> s = items.values().stream().filter(ebookFilter(p.get("show_option")))
                .filter(it -> words.stream().allMatch(w -> matches(it, field, w)));
        if (!main.isEmpty()) s = s.filter(it -> s(it, "main").equals(main));
        int start = num(p.get("limit_start"), 0);
        JsonArray r = rows(s.sorted(order(p.get("order_by"), words)), start, num(p.get("limit"), 40));
        if (r.size() == 0 && start == 0) throw new ApiError("No data found", "ไม่พบข้อมูล");
        return r;
    }

    private boolean matches(JsonObject it, String field, String w) {
        switch (field) {
            case "title": case "author": case "publisher": case "call_number": return s(it, field).toLowerCase(Locale.ROOT).contains(w);
            case "isbn": return !s(it, "isbn").isEmpty() && s(it, "isbn").toLowerCase(Locale.ROOT).contains(w.replace("-", ""));
            case "keyword": return strings(it, "keywords").toString().toLowerCase(Locale.ROOT).contains(w);
            case "tag": return strings(it, "tags").toString().toLowerCase(Locale.ROOT).contains(w);
            case "content": return s(it, "description").toLowerCase(Locale.ROOT).contains(w);
            default:
                for (String f : new String[]{"title", "author", "publisher", "call_number", "isbn", "keyword", "tag", "content"})
                    if (matches(it, f, w)) return true;
                return false;
        }
    }

    /** "ebook": every copy is an e-book; "none_ebook": the others; anything else: all items. */
    private Predicate<JsonObject> ebookFilter(String option) {
        if ("ebook".equals(option)) return this::isEbook;
        if ("none_ebook".equals(option)) return it -> !isEbook(it);
        return it -> true;
    }

    private Comparator<JsonObject> order(String sort, List<String> words) {
        Comparator<JsonObject> title = Comparator.comparing(it -> s(it, "title"), String.CASE_INSENSITIVE_ORDER);
        Comparator<JsonObject> author = Comparator.comparing(it -> s(it, "author"), String.CASE_INSENSITIVE_ORDER);
        Comparator<JsonObject> created = Comparator.comparing(it -> s(it, "created"));
        Comparator<JsonObject> c;
        switch (str(sort)) {
            case "title_desc": c = title.reversed(); break;
            case "author_asc": c = author.thenComparing(title); break;
            case "author_desc": c = author.reversed().thenComparing(title); break;
            case "created_date_asc": c = created; break;
            case "created_date_desc": case "new": case "home": c = created.reversed(); break;
            case "popular": c = Comparator.comparing((JsonObject it) -> popularity(it)).reversed().thenComparing(created.reversed()); break;
            case "match":
                c = words == null ? title : Comparator.comparing((JsonObject it) -> score(it, words)).reversed().thenComparing(title);
                break;
            default: c = title;
        }
        return c.thenComparing(it -> s(it, "aid"));
    }

    private int popularity(JsonObject it) {
        int n = 0;
        for (Loan l : loans) if (itemOf.get(l.copy) == it) n++;
        for (Review r : reviews) if (r.item.equals(s(it, "aid"))) n++;
        return n;
    }

    private int score(JsonObject it, List<String> words) {
        int n = 0;
        for (String w : words) n += (matches(it, "title", w) ? 3 : 0) + (matches(it, "author", w) ? 2 : 0) + (matches(it, "isbn", w) ? 3 : 0);
        return n;
    }

    private JsonArray rows(Stream<JsonObject> s, int start, int length) {
        JsonArray a = new JsonArray();
        s.skip(Math.max(0, start)).limit(Math.max(0, length)).forEach(it -> a.add(obj("parent_aid", s(it, "aid"), "type", s(it, "type"),
                "title", s(it, "title"), "author", s(it, "author"), "cover_image", cover(it))));
        return a;
    }

    private JsonElement detail(JsonObject user, String type, String parentAid) {
        JsonObject it = item(parentAid, type);
        JsonArray cats = new JsonArray();
        for (JsonObject c : list("categories")) if (strings(it, "cats").contains(s(c, "aid"))) cats.add(s(c, "name"));
        JsonArray fields = new JsonArray();
        String[][] biblio = {{"isbn", "020", "isbn"}, {"call_number", "090", "call_number"}, {"publisher", "260", "publisher"},
                {"total_page", "300", "pages"}, {"ext-source", "856", "ext_source"}};
        for (String[] f : biblio)
            if (!s(it, f[2]).isEmpty()) fields.add(obj("product_main_field_cid", f[0], "tag", f[1], "field_data", s(it, f[2])));
        JsonArray copyList = new JsonArray();
        int onShelf = 0;
        for (JsonElement c : it.getAsJsonArray("copies")) {
            JsonObject state = copyState(c.getAsJsonObject(), user);
            onShelf = Math.max(onShelf, state.getAsJsonObject("shelf_available").get("is_on_myshelf").getAsInt());
            copyList.add(state);
        }
        return obj("parent_aid", s(it, "aid"), "type", s(it, "type"), "product_main_aid", s(it, "main"), "title", s(it, "title"),
                "author", s(it, "author"), "description", s(it, "description"), "cover_image", cover(it),
                "publish_date", s(it, "publish_date"), "publisher_name", s(it, "publisher"),
                "video_url", it.has("video") ? file(s(it, "video")) : "", "review_point", reviewPoint(s(it, "aid")),
                "is_on_myshelf", onShelf, "category_list", cats, "biblio_field_result", fields, "copy_list", copyList);
    }

    /** One copy as the user sees it: Detail.ResultBean.CopyListBean. */
    private JsonObject copyState(JsonObject c, JsonObject user) {
        String aid = s(c, "aid"), name = user == null ? "" : s(user, "username");
        boolean ebook = isEbookCopy(c);
        int conc = num(s(c, "concurrence"), 0), remain = remain(c), myQueue = queuePosition(aid, name), total = queue(aid).size();
        Loan mine = user == null ? null : loanOf(aid, name);
        String en, th;
        if (mine != null) {
            en = (ebook ? "On your shelf until " : "On loan to you, due ") + DAY.format(mine.due);
            th = (ebook ? "อยู่บนชั้นหนังสือของคุณถึง " : "คุณยืมอยู่ กำหนดคืน ") + DAY.format(mine.due);
        } else if (ebook && user != null && shelfCount(name) >= maxShelf) {
            en = SHELF_MAX;
            th = "ชั้นหนังสือของคุณเต็มแล้ว";
        } else if (remain == 0) {
            LocalDate due = active(aid).stream().map(l -> l.due).min(Comparator.naturalOrder()).orElse(today);
            en = (ebook ? "All licences in use until " : "On loan, due ") + DAY.format(due) + (total > 0 ? ", " + total + " in queue" : "");
            th = (ebook ? "สิทธิ์ถูกใช้ครบแล้ว ถึง " : "ถูกยืมอยู่ กำหนดคืน ") + DAY.format(due) + (total > 0 ? " มีผู้จอง " + total + " คน" : "");
        } else if (total > 0 && myQueue != 1) {
            en = "On hold for a reservation";
            th = "ถูกจองไว้แล้ว";
        } else if (ebook && conc > 0) {
            en = remain + " of " + conc + " available";
            th = "ว่าง " + remain + " จาก " + conc;
        } else {
            en = ebook ? "Available (unlimited)" : "Available";
            th = ebook ? "พร้อมให้อ่าน (ไม่จำกัด)" : "พร้อมให้ยืม";
        }
        String txt = myQueue > 0 ? "You are number " + myQueue + " of " + total + " in the queue"
                : mine != null ? "Borrowed " + STAMP.format(mine.borrowed) + ", due " + DAY.format(mine.due) : "";
        JsonObject shelf = obj("is_on_myshelf", mine != null && ebook ? 1 : 0, "is_available", remain > 0 && (total == 0 || myQueue == 1) ? 1 : 0,
                "my_queue", myQueue, "remain", remain, "description", en, "description_th", th, "my_transaction_txt", txt,
                "my_transaction", mine == null ? 0 : mine.renewed ? 2 : 1);
        JsonArray playlists = new JsonArray();
        JsonObject r = obj("copy_aid", aid, "copy_title", s(c, "title"), "copy_barcode", s(c, "barcode"),
                "copy_shelf_location_name", s(c, "location"), "copy_is_ebook", ebook ? "1" : "0",
                "copy_ebook_concurrence", ebook ? String.valueOf(conc) : "1", "file_url", c.has("file") ? file(s(c, "file")) : "",
                "my_queue", myQueue, "shelf_available", shelf, "playlist", playlists);
        if (c.has("playlist")) for (JsonElement e : c.getAsJsonArray("playlist")) {
            JsonObject pl = e.getAsJsonObject();
            Map<String, JsonArray> files = new LinkedHashMap<>();   // book_file_aid -> its tracks
            for (JsonElement t : pl.getAsJsonArray("tracks")) {
                JsonObject tr = t.getAsJsonObject();
                JsonArray audio = files.get(s(tr, "book_file_aid"));
                if (audio == null) files.put(s(tr, "book_file_aid"), audio = new JsonArray());
                audio.add(obj("aid", s(tr, "aid"), "book_file_aid", s(tr, "book_file_aid"), "playlist_aid", s(pl, "aid"),
                        "upload_path", "files/audio/", "file_type", s(tr, "file_type"), "name", s(tr, "name"),
                        "time", s(tr, "time"), "type", s(tr, "voice")));
            }
            JsonArray bookFiles = new JsonArray();
            for (JsonArray audio : files.values()) bookFiles.add(obj("book_file_audio", audio));
            playlists.add(obj("aid", s(pl, "aid"), "name", s(pl, "name"), "book_file", bookFiles));
        }
        return r;
    }

    // ---------------------------------------------------------------- the user's loans and reservations

    private JsonElement reserveList(JsonObject user) {
        String name = s(user, "username");
        JsonArray a = new JsonArray();
        for (Reservation res : reservations) {
            if (!res.user.equals(name)) continue;
            JsonObject it = itemOf.get(res.copy);
            int pos = queuePosition(res.copy, name), remain = remain(copies.get(res.copy)), ready = pos == 1 && remain > 0 ? 1 : 0;
            JsonObject r = obj("reserve_date", STAMP.format(res.date), "reserve_status", ready == 1 ? "ready" : "waiting",
                    "copy_aid", res.copy, "parent_aid", s(it, "aid"), "type", s(it, "type"), "title", s(it, "title"),
                    "author", s(it, "author"), "cover_image", cover(it), "description", s(it, "description"),
                    "user_aid", s(user, "aid"), "product_type_aid", s(it, "main"), "rental_period", String.valueOf(loanDays), "confirm_code", s(copies.get(res.copy), "barcode"),
                    "status", ready, "my_queue", pos, "total_queue", queue(res.copy).size(), "is_available", ready, "remain", remain, "is_on_myshelf", 0);
            a.add(r);
        }
        return a;
    }

    private JsonElement borrowReturn(JsonObject user) {
        JsonArray a = new JsonArray();
        for (Loan l : loansOf(s(user, "username"))) {
            if (l.returned != null || isEbookCopy(copies.get(l.copy))) continue;
            a.add(loanRow(l, "returning_date", "", "overdue_date", l.due.isBefore(today) ? DAY.format(l.due) : null,
                    "my_transaction", l.renewed ? 2 : 1));
        }
        return a;
    }

    private JsonElement history(JsonObject user) {
        JsonArray a = new JsonArray();
        for (Loan l : loansOf(s(user, "username"))) {
            boolean onShelf = l.returned == null;
            if (onShelf && !isEbookCopy(copies.get(l.copy))) continue;
            String returned = onShelf ? "" : STAMP.format(l.returned);
            a.add(loanRow(l, "status", onShelf ? "on shelf" : "return", "borrow", STAMP.format(l.borrowed), "return", returned,
                    "returning_date", returned));
        }
        return a;
    }

    private JsonObject loanRow(Loan l, Object... more) {
        JsonObject it = itemOf.get(l.copy), r = obj("title", s(it, "title"), "type", s(it, "type"), "copy_aid", l.copy, "parent_aid", s(it, "aid"),
                "borrowing_date", STAMP.format(l.borrowed), "due_date", DAY.format(l.due),
                "copy_is_ebook", isEbookCopy(copies.get(l.copy)) ? "1" : "0", "cover_image", cover(it), "cover_image_cover", cover(it));
        for (Map.Entry<String, JsonElement> e : obj(more).entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    private JsonElement reserve(JsonObject user, String copyAid) {
        String name = s(user, "username");
        copy(copyAid);
        if (loanOf(copyAid, name) != null)
            throw new ApiError("You are already borrowing this item.", "คุณกำลังยืมรายการนี้อยู่แล้ว");
        if (queuePosition(copyAid, name) > 0)
            throw new ApiError("You have already reserved this item.", "คุณได้จองรายการนี้ไว้แล้ว");
        Reservation r = new Reservation(name, copyAid, LocalDateTime.now().withNano(0));
        reservations.add(r);
        return obj("copy_aid", copyAid, "reserve_date", STAMP.format(r.date), "my_queue", queuePosition(copyAid, name),
                "total_queue", queue(copyAid).size());
    }

    private JsonElement cancelReserve(JsonObject user, String copyAid) {
        for (Iterator<Reservation> i = reservations.iterator(); i.hasNext(); ) {
            Reservation r = i.next();
            if (r.copy.equals(copyAid) && r.user.equals(s(user, "username"))) {
                i.remove();
                return obj("copy_aid", copyAid);
            }
        }
        throw new ApiError("You have no reservation for this item.", "ไม่พบการจองรายการนี้");
    }

    private JsonElement renew(JsonObject user, String copyAid) {
        String name = s(user, "username");
        Loan l = loanOf(copyAid, name);
        if (l == null) throw new ApiError("You have no loan of this item to renew.", "ไม่พบรายการยืมที่จะต่ออายุ");
        if (l.renewed) throw new ApiError("This loan has already been renewed.", "รายการนี้ต่ออายุไปแล้ว");
        for (Reservation r : reservations)
            if (r.copy.equals(copyAid) && !r.user.equals(name))
                throw new ApiError("Another member has reserved this item, so it cannot be renewed.", "มีสมาชิกท่านอื่นจองรายการนี้ไว้ จึงต่ออายุไม่ได้");
        l.due = l.due.plusDays(loanDays);
        l.renewed = true;
        JsonArray a = new JsonArray();
        a.add(obj("copy_aid", copyAid, "due_date", DAY.format(l.due)));
        return a;
    }

    /** An e-book's file fetched with a member's token: the e-book goes on that member's shelf (an e-book loan). */
    void shelve(String token, String fileName) {
        JsonObject user = needUser(Collections.singletonMap("token", token));
        String name = s(user, "username");
        for (JsonObject c : copies.values()) {
            String aid = s(c, "aid");
            if (!isEbookCopy(c) || !s(c, "file").equals(fileName) || loanOf(aid, name) != null) continue;
            int myQueue = queuePosition(aid, name);
            if (remain(c) == 0 || (!queue(aid).isEmpty() && myQueue != 1))
                throw new ApiError("No licence of this e-book is free now.", "ไม่มีสิทธิ์ว่างสำหรับหนังสือเล่มนี้ในขณะนี้");
            if (shelfCount(name) >= maxShelf) throw new ApiError(SHELF_MAX, "ชั้นหนังสือของคุณเต็มแล้ว");
            loans.add(new Loan(name, aid, LocalDateTime.now().withNano(0), today.plusDays(loanDays)));
            reservations.removeIf(x -> x.copy.equals(aid) && x.user.equals(name));
        }
    }

    private JsonElement scanBorrow(JsonObject user, String code, boolean confirmed) {
        String name = s(user, "username"), c = str(code).trim();
        String aid = copies.entrySet().stream().filter(e -> !c.isEmpty() && s(e.getValue(), "barcode").equalsIgnoreCase(c))
                .map(Map.Entry::getKey).findFirst().orElse(null);
        if (aid == null) throw new ApiError("Book code not found: " + c, "ไม่พบรหัสหนังสือ " + c);
        if (loanOf(aid, name) != null) throw new ApiError("You are already borrowing this book.", "คุณกำลังยืมหนังสือเล่มนี้อยู่แล้ว");
        if (!active(aid).isEmpty()) throw new ApiError("This book is already on loan.", "หนังสือเล่มนี้ถูกยืมอยู่");
        List<Reservation> q = queue(aid);
        if (!q.isEmpty() && !q.get(0).user.equals(name))
            throw new ApiError("This book is reserved by another member.", "หนังสือเล่มนี้ถูกจองโดยสมาชิกท่านอื่น");
        long current = loans.stream().filter(l -> l.user.equals(name) && l.returned == null && !isEbookCopy(copies.get(l.copy))).count();
        if (current >= maxLoans)
            throw new ApiError("You have reached the maximum of " + maxLoans + " loans.", "คุณยืมครบ " + maxLoans + " รายการแล้ว");
        JsonObject it = itemOf.get(aid);
        JsonObject r = obj("title", s(it, "title"), "copy_aid", aid, "parent_aid", s(it, "aid"), "copy_barcode", s(copies.get(aid), "barcode"),
                "due_date", DAY.format(today.plusDays(loanDays)));
        if (confirmed) {
            Loan l = new Loan(name, aid, LocalDateTime.now().withNano(0), today.plusDays(loanDays));
            loans.add(l);
            reservations.removeIf(x -> x.copy.equals(aid) && x.user.equals(name));
            r.addProperty("borrowing_date", STAMP.format(l.borrowed));
        }
        return r;
    }

    // ---------------------------------------------------------------- reviews

    private JsonElement reviewList(JsonObject it, String sort, int limit) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews) if (r.item.equals(s(it, "aid"))) list.add(r);
        Collections.reverse(list);   // later entries first among equal dates
        list.sort(Comparator.comparing((Review r) -> r.date).reversed());
        if ("review_date_asc".equals(sort)) Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (Review r : list.subList(0, Math.min(list.size(), limit <= 0 ? list.size() : limit))) {
            JsonObject u = users.get(r.user);
            a.add(obj("parent_aid", s(it, "aid"), "type", s(it, "type"), "review_name", s(u, "first_name") + " " + s(u, "last_name"),
                    "review_avatar", avatar(u), "review_description", r.text, "review_point", String.valueOf(r.point),
                    "review_date", STAMP.format(r.date)));
        }
        return a;
    }

    private JsonElement reviewWrite(JsonObject user, Map<String, String> p) {
        JsonObject it = item(p.get("parent_aid"), p.get("type"));
        double point;
        try {
            point = Double.parseDouble(str(p.get("review_point")).trim());
        } catch (NumberFormatException e) {
            point = 0;
        }
        if (point < 1 || point > 5 || point != Math.floor(point))
            throw new ApiError("Please give a rating from 1 to 5 stars.", "กรุณาให้คะแนน 1 ถึง 5 ดาว");
        String text = str(p.get("review_description")).trim();
        if (text.isEmpty()) throw new ApiError("Please write your review.", "กรุณาเขียนความคิดเห็น");
        reviews.add(new Review(s(user, "username").toLowerCase(Locale.ROOT), s(it, "aid"), (int) point, text, LocalDateTime.now().withNano(0)));
        return reviewList(it, "review_date_desc", 0);
    }

    private String reviewPoint(String itemAid) {
        double sum = 0;
        int n = 0;
        for (Review r : reviews) if (r.item.equals(itemAid)) { sum += r.point; n++; }
        return String.format(Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n);
    }

    // ---------------------------------------------------------------- state helpers

    private List<Loan> active(String copyAid) {
        List<Loan> r = new ArrayList<>();
        for (Loan l : loans) if (l.copy.equals(copyAid) && l.returned == null) r.add(l);
        return r;
    }

    private Loan loanOf(String copyAid, String user) {
        for (Loan l : active(copyAid)) if (l.user.equals(user)) return l;
        return null;
    }

    private List<Reservation> queue(String copyAid) {
        List<Reservation> q = new ArrayList<>();
        for (Reservation r : reservations) if (r.copy.equals(copyAid)) q.add(r);
        q.sort(Comparator.comparing((Reservation r) -> r.date));
        return q;
    }

    private int queuePosition(String copyAid, String user) {
        List<Reservation> q = queue(copyAid);
        for (int i = 0; i < q.size(); i++) if (q.get(i).user.equals(user)) return i + 1;
        return 0;
    }

    /** Free copies: 0/1 for a physical copy; free licences for an e-book (1 when unlimited). */
    private int remain(JsonObject c) {
        int used = active(s(c, "aid")).size(), conc = num(s(c, "concurrence"), 0);
        if (!isEbookCopy(c)) return used == 0 ? 1 : 0;
        return conc == 0 ? 1 : Math.max(0, conc - used);
    }

    private int shelfCount(String user) {
        int n = 0;
        for (Loan l : loans) if (l.user.equals(user) && l.returned == null && isEbookCopy(copies.get(l.copy))) n++;
        return n;
    }

    /** The user's loans, newest first. */
    private List<Loan> loansOf(String user) {
        List<Loan> r = new ArrayList<>();
        for (Loan l : loans) if (l.user.equals(user)) r.add(l);
        r.sort(Comparator.comparing((Loan l) -> l.borrowed).reversed());
        return r;
    }

    private boolean isEbook(JsonObject it) {
        JsonArray cs = it.getAsJsonArray("copies");
        for (JsonElement c : cs) if (!isEbookCopy(c.getAsJsonObject())) return false;
        return cs.size() > 0;
    }

    private static boolean isEbookCopy(JsonObject c) {
        return c.has("ebook") && c.get("ebook").getAsBoolean();
    }

    private JsonObject user(Map<String, String> p) {
        String name = tokens.get(str(p.get("token")));
        return name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
    }

    private JsonObject needUser(Map<String, String> p) {
        JsonObject u = user(p);
        if (u != null) return u;
        if (str(p.get("token")).isEmpty()) throw new ApiError("Please log in first.", "กรุณาเข้าสู่ระบบก่อน");
        throw new ApiError("Your session has expired. Please log in again.", "เซสชันหมดอายุ กรุณาเข้าสู่ระบบอีกครั้ง");
    }

    private JsonObject item(String aid, String type) {
        JsonObject it = items.get(str(aid));
        if (it == null || (type != null && !type.isEmpty() && !type.equals(s(it, "type"))))
            throw new ApiError("Item not found.", "ไม่พบรายการนี้");
        return it;
    }

    private JsonObject copy(String aid) {
        JsonObject c = copies.get(str(aid));
        if (c == null) throw new ApiError("Copy not found.", "ไม่พบตัวเล่มนี้");
        return c;
    }

    // ---------------------------------------------------------------- JSON and text helpers

    private LocalDateTime at(int dayOffset, String time) {
        return today.plusDays(dayOffset).atTime(LocalTime.parse(time));
    }

    private String file(String name) {
        return root + "files/" + name;
    }

    private String cover(JsonObject it) {
        return file("cover-" + s(it, "aid") + ".png");
    }

    private String avatar(JsonObject u) {
        return file("avatar-" + s(u, "username") + ".png");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> r = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) r.add(e.getAsString());
        return r;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(str(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A JSON object from key, value pairs; a value is a JsonElement, a Number, null or (as text) anything else. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
