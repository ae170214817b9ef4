// Stand-in for the game's account server (the URLs in login.ApiConfig): a small HTTP server on
// 127.0.0.1 that answers the calls the SDK makes, as ../shared/BACKEND.md reads them off the SDK's
// code. Accounts, codes, tokens and devices live in memory; codes that would be mailed are printed.
// Not the real server.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountServer {
    // The last path segments taken without a bearer token: the SDK's NetworkUtils.endpointNames, and
    // googlePayNotify, which the purchase's own Play signature vouches for (kept purchases are sent before login).
    public static final Set<String> OPEN_NAMES = new HashSet<>(Arrays.asList(
            "activate", "login", "getVisitorAccount", "regLogin", "findPassword", "setNewPassword",
            "sendVerifyCode", "list", "getById", "getSocialiteInfo", "refreshToken", "init", "socialiteLogin",
            "googlePayNotify"));
    public static final String IV = "FptBCcAh59H2Fr2M";
    public static final long EXPIRES_IN = 7200000L;

    public final String aesKey;
    public final String appId;
    public final String signKey;
    public final KeyPair keyPair;
    public final SecureRandom random = new SecureRandom();
    public HttpServer server;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, String> lastCodes = new HashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Set<String> devices = new HashSet<>();
    public int nextId = 10001;

    public static class Account {
        public String userId;
        public String username;
        public String password;
        public String email = "";
        public String facebook = "";
        public boolean pwdChanged;
    }

    public static class Token {
        public String userId;
        public long issued;
        public long expiresIn;
    }

    public AccountServer(String aesKey, String appId, String signKey) {
        this.aesKey = aesKey;
        this.appId = appId;
        this.signKey = signKey;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public synchronized String lastCode(String email) {
        return lastCodes.get(email);
    }

    public synchronized void expireToken(String userId) {
        for (Token token : tokens.values()) {
            if (token.userId.equals(userId)) {
                token.issued = 0;
            }
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/api/") ? path.substring(5) : "";
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String answer;
        try {
            answer = answer(exchange.getRequestMethod(), name, body, auth).toString();
        } catch (Exception e) {
            answer = "{\"code\":500,\"msg\":\"" + e.toString().replace("\"", "'") + "\",\"data\":{}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public synchronized JSONObject answer(String method, String name, String body, String auth) throws Exception {
        List<String> known = Arrays.asList("deviceGame/activate", "game/init", "user/getVisitorAccount",
                "user/regLogin", "user/login", "user/logout", "fresh/refreshToken", "socialite/socialiteLogin",
                "user/changePasswordOversea", "code/sendVerifyCode", "user/findPassword", "user/setNewPassword",
                "user/isFirstChangePwd", "user/bindEmail", "service/list", "notify/pay/googlePayNotify");
        if (!"POST".equals(method) || !known.contains(name)) {
            return result(404, "not found", new JSONObject());
        }
        Map<String, String> fields = decode(body);
        if (fields == null || !sign(fields).equals(fields.get("sign"))) {
            return result(1001, "sign error", new JSONObject());
        }
        if (!OPEN_NAMES.contains(name.substring(name.lastIndexOf('/') + 1))) {
            Token token = auth != null && auth.startsWith("bearer") ? tokens.get(auth.substring(6)) : null;
            if (token == null || System.currentTimeMillis() - token.issued > token.expiresIn) {
                return result(2002003, "token invalid", new JSONObject());
            }
        }
        switch (name) {
            case "deviceGame/activate": {
                String cid = "" + (nextId++);
                devices.add(cid);
                return ok(new JSONObject().put("cid", cid));
            }
            case "game/init": {
                JSONObject info = new JSONObject();
                info.put("fansPage", "https://facebook.example/fans");
                info.put("groupPage", "https://facebook.example/group");
                info.put("shareUrl", "https://facebook.example/share");
                info.put("publicKey", URLEncoder.encode(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()), "UTF-8"));
                return ok(new JSONObject().put("socialiteInfo", info));
            }
            case "user/getVisitorAccount": {
                Account account = newAccount("guest");
                return ok(new JSONObject().put("username", account.username).put("password", account.password));
            }
            case "user/regLogin": {
                Account account = byUsername(get(fields, "username"));
                if (account == null || !account.password.equals(get(fields, "password"))) {
                    return fail("account or password error");
                }
                return ok(loginData(account));
            }
            case "user/login": {
                String username = get(fields, "username");
                String password = get(fields, "password");
                if ("5".equals(fields.get("loginType"))) {
                    if (password.equals("") || !password.equals(codes.get(username + "#8"))) {
                        return fail("verification code error");
                    }
                    Account account = byEmail(username);
                    if (account == null) {
                        account = newAccount("user");
                        account.email = username;
                    }
                    return ok(loginData(account));
                }
                Account account = byUsername(username);
                if (account == null) {
                    account = byEmail(username);
                }
                if (account == null || !account.password.equals(md5(md5(password)))) {
                    return fail("account or password error");
                }
                return ok(loginData(account));
            }
            case "user/logout": {
                if (!accounts.containsKey(get(fields, "userId"))) {
                    return fail("user not found");
                }
                return ok(new JSONObject());
            }
            case "fresh/refreshToken": {
                Token old = tokens.get(get(fields, "token"));
                if (old == null || !old.userId.equals(get(fields, "userId"))) {
                    return fail("token refresh failed");
                }
                String token = newToken(old.userId);
                Token t = tokens.get(token);
                return ok(new JSONObject().put("token", token).put("recordTime", "" + t.issued).put("expiresIn", "" + t.expiresIn));
            }
            case "socialite/socialiteLogin": {
                Account account = accounts.get(get(fields, "userId"));
                String providerToken = get(fields, "providerToken");
                if (account == null || providerToken.equals("")) {
                    return fail("user not found");
                }
                String socialiteId = "fb_" + md5(providerToken).substring(0, 12);
                String email = socialiteId + "@facebook.example";
                for (Account other : accounts.values()) {
                    if (other != account && other.facebook.equals(email)) {
                        return result(2002030, "this facebook account is bound already", new JSONObject());
                    }
                }
                account.facebook = email;
                JSONObject info = new JSONObject();
                info.put("socialiteId", socialiteId);
                info.put("name", "Facebook " + socialiteId);
                info.put("email", email);
                info.put("avatar", "");
                info.put("providerType", "facebook");
                return ok(new JSONObject().put("socialiteInfo", info));
            }
            case "user/changePasswordOversea": {
                Account account = accounts.get(get(fields, "userId"));
                if (account == null || !account.password.equals(md5(md5(get(fields, "oldPassword"))))) {
                    return fail("old password error");
                }
                return setPassword(account, fields);
            }
            case "code/sendVerifyCode": {
                String email = get(fields, "phone");
                if (email.equals("")) {
                    return fail("email missing");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email + "#" + get(fields, "type"), code);
                lastCodes.put(email, code);
                System.out.println("[account server] code for " + email + ": " + code);
                return ok(new JSONObject());
            }
            case "user/findPassword": {
                String email = get(fields, "target");
                Account account = byEmail(email);
                if (!checkCode(email, "3", get(fields, "code"))) {
                    return fail("verification code error");
                }
                if (account == null) {
                    return fail("no account has this email");
                }
                return ok(new JSONObject().put("userId", account.userId));
            }
            case "user/setNewPassword": {
                Account account = accounts.get(get(fields, "userId"));
                if (account == null) {
                    return fail("user not found");
                }
                String email = get(fields, "target");
                if (email.equals("")) {
                    // first password of an account, set from the account centre
                    if (account.pwdChanged) {
                        return fail("the password was set already");
                    }
                } else if (!email.equals(account.email) || !checkCode(email, "3", get(fields, "code"))) {
                    return fail("verification code error");
                }
                return setPassword(account, fields);
            }
            case "user/isFirstChangePwd": {
                Account account = accounts.get(get(fields, "userId"));
                if (account == null) {
                    return fail("user not found");
                }
                return ok(new JSONObject().put("changePwdStatus", account.pwdChanged ? "1" : "0"));
            }
            case "user/bindEmail": {
                Account account = accounts.get(get(fields, "userId"));
                String email = get(fields, "email");
                if (account == null) {
                    return fail("user not found");
                }
                if (!checkCode(email, "7", get(fields, "code"))) {
                    return fail("verification code error");
                }
                Account other = byEmail(email);
                if (other != null && other != account) {
                    return result(2002030, "this email is bound already", new JSONObject());
                }
                account.email = email;
                return ok(new JSONObject());
            }
            case "service/list": {
                JSONArray list = new JSONArray();
                list.put(new JSONObject().put("content", "Email: support@magicwar.example").put("copy", "support@magicwar.example"));
                list.put(new JSONObject().put("content", "Facebook: facebook.example/magicwar").put("copy", "https://facebook.example/magicwar"));
                return ok(new JSONObject().put("data", list));
            }
            default: {
                // notify/pay/googlePayNotify
                String purchaseData = get(fields, "purchaseData");
                boolean verified = false;
                try {
                    Signature signature = Signature.getInstance("SHA1withRSA");
                    signature.initVerify(keyPair.getPublic());
                    signature.update(purchaseData.getBytes(StandardCharsets.UTF_8));
                    verified = signature.verify(Base64.getMimeDecoder().decode(get(fields, "dataSignature")));
                } catch (Exception e) {
                    verified = false;
                }
                if (purchaseData.equals("") || !verified) {
                    return fail("purchase signature invalid");
                }
                return ok(new JSONObject());
            }
        }
    }

    // form field "sign" -> URL-decoded twice -> Base64 -> AES/CBC -> JSON of form-encoded values
    public Map<String, String> decode(String body) {
        try {
            String sign = null;
            for (String pair : body.split("&")) {
                if (pair.startsWith("sign=")) {
                    sign = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            if (sign == null) {
                return null;
            }
            byte[] data = Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            JSONObject json = new JSONObject(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
            Map<String, String> fields = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(json.getString(key), "UTF-8"));
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    // LoginUtils.sign over every field but "sign"
    public String sign(Map<String, String> fields) throws Exception {
        String query = "";
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if (!entry.getKey().equals("sign") && entry.getValue().length() > 0) {
                query += entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
        if (query.equals("")) {
            return "";
        }
        query = query.substring(0, query.length() - 1).trim() + md5(appId) + md5(signKey);
        return md5(URLEncoder.encode(new String(query.getBytes(), "UTF-8"), "UTF-8"));
    }

    public static String md5(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Account newAccount(String prefix) {
        Account account = new Account();
        account.userId = "" + (nextId++);
        account.username = prefix + account.userId;
        account.password = md5(md5(Long.toHexString(random.nextLong())));
        accounts.put(account.userId, account);
        return account;
    }

    public Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    public Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (!email.equals("") && account.email.equals(email)) {
                return account;
            }
        }
        return null;
    }

    public boolean checkCode(String email, String type, String code) {
        return !code.equals("") && code.equals(codes.get(email + "#" + type));
    }

    public String newToken(String userId) {
        Token token = new Token();
        token.userId = userId;
        token.issued = System.currentTimeMillis();
        token.expiresIn = EXPIRES_IN;
        String value = UUID.randomUUID().toString().replace("-", "");
        tokens.put(value, token);
        return value;
    }

    public JSONObject loginData(Account account) throws Exception {
        String token = newToken(account.userId);
        JSONObject data = new JSONObject();
        data.put("userId", account.userId);
        data.put("username", account.username);
        data.put("password", account.password);
        data.put("email", account.email);
        data.put("facebook", account.facebook);
        data.put("accountType", "1");
        data.put("floatmodel", "1");
        data.put("token", token);
        data.put("recordTime", "" + tokens.get(token).issued);
        data.put("expiresIn", "" + EXPIRES_IN);
        return data;
    }

    public JSONObject setPassword(Account account, Map<String, String> fields) throws Exception {
        String password = get(fields, "password");
        if (password.equals("") || !password.equals(get(fields, "passwordCheck"))) {
            return fail("the two passwords differ");
        }
        account.password = password;
        account.pwdChanged = true;
        return ok(new JSONObject());
    }

    public static String get(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public static JSONObject ok(JSONObject data) throws Exception {
        return result(200, "success", data);
    }

    public static JSONObject fail(String msg) throws Exception {
        return result(1002, msg, new JSONObject());
    }

    public static JSONObject result(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
