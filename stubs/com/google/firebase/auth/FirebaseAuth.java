/*
 * Stand-in for Firebase Authentication: an in-process sign-in service. Accounts (email, password,
 * uid) come from a JSON array read on first use: the file named by the system property
 * firebase.auth.seed, else stubs/seed-auth.json under the working directory; accounts created at
 * run time are added in memory. Emails compare without case. The session is kept in memory.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static FirebaseAuth instance;

    /** email (lower case) -> {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            instance.load();
        }
        return instance;
    }

    private void load() {
        String name = System.getProperty("firebase.auth.seed");
        File file = name != null ? new File(name) : new File(System.getProperty("user.dir"), "stubs/seed-auth.json");
        try {
            List<?> list = new ObjectMapper().readValue(file, List.class);
            for (Object o : list) {
                Map<?, ?> m = (Map<?, ?>) o;
                accounts.put(String.valueOf(m.get("email")).toLowerCase(Locale.ROOT),
                        new String[]{String.valueOf(m.get("password")), String.valueOf(m.get("uid"))});
            }
        } catch (Exception e) {
            Log.w("FirebaseAuth", "No accounts read from " + file + ": " + e);
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
        if (account == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!account[0].equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        currentUser = new FirebaseUser(account[1]);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /** Creates the account and signs it in; fails if the email is already in use. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        accounts.put(key, new String[]{password, uid.toString()});
        currentUser = new FirebaseUser(uid.toString());
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /** Succeeds only for a known email; no mail leaves this machine, the request is logged. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        Log.i("FirebaseAuth", "Password reset requested for " + email);
        return Tasks.forResult(null);
    }
}
