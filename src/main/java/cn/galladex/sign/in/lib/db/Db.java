package cn.galladex.sign.in.lib.db;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** SQLite 数据库，实体类的字段即表的列：驼峰转下划线，日期存毫秒，UUID 存文本 */
public class Db {

    /**
     * One shared connection; the synchronized methods serialize their use of it.
     */
    private static Connection connection;

    private Db() {
    }

    /** 打开数据库 */
    public static synchronized void open(File file) {
        try {
            // Creates the data folder when missing; SQLite creates the file itself.
            file.getParentFile().mkdirs();
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 关闭数据库 */
    public static synchronized void close() {
        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 表不存在时创建，id 为自增主键 */
    public static void createTable(Class<?> clazz) {
        // id becomes the primary key, Number and Date fields become INTEGER, and the rest become
        // TEXT. Existing tables are left unchanged. For example, PlayerSignInEnter gives
        // player_sign_in(id, player_name, player_uuid, sign_in_date, rank).
        String columns = fields(clazz).stream().map(field -> column(field.getName()) + ("id".equals(field.getName()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" :
                Number.class.isAssignableFrom(field.getType()) || Date.class == field.getType() ? " INTEGER" : " TEXT")).collect(Collectors.joining(", "));
        execute("CREATE TABLE IF NOT EXISTS " + tableName(clazz) + " (" + columns + ")");
    }

    /** 新增，不含id，失败时返回 false */
    public static boolean insert(Object entity) {
        List<Field> fields = fields(entity.getClass());
        // id is left out so SQLite assigns it; the entity's id field is not set afterwards.
        fields.removeIf(field -> "id".equals(field.getName()));
        Object[] params = new Object[fields.size()];
        try {
            for (int i = 0; i < params.length; i++) {
                params[i] = fields.get(i).get(entity);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String columns = fields.stream().map(field -> column(field.getName())).collect(Collectors.joining(", "));
        String marks = fields.stream().map(field -> "?").collect(Collectors.joining(", "));
        try {
            return execute("INSERT INTO " + tableName(entity.getClass()) + " (" + columns + ") VALUES (" + marks + ")", params) == 1;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** 查询 */
    public static synchronized <T> List<T> list(Class<T> clazz, String condition, Object... params) {
        // condition follows the table name directly and must carry its own WHERE or ORDER BY, with
        // a ? for each param.
        try (PreparedStatement statement = prepare("SELECT * FROM " + tableName(clazz) + " " + condition, params);
             ResultSet resultSet = statement.executeQuery()) {
            List<T> list = new ArrayList<>();
            while (resultSet.next()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    // Every field needs a column with its underscored name in the result.
                    field.set(entity, read(resultSet.getObject(column(field.getName())), field.getType()));
                }
                list.add(entity);
            }
            return list;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 执行更新 */
    public static synchronized int execute(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 查询单个数值 */
    public static synchronized long queryLong(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params); ResultSet resultSet = statement.executeQuery()) {
            // No rows gives 0.
            return resultSet.next() ? resultSet.getLong(1) : 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 表名：类名去掉 Enter 后驼峰转下划线 */
    public static String tableName(Class<?> clazz) {
        // For example, PlayerSignCardEnter becomes player_sign_card.
        return column(clazz.getSimpleName().replaceAll("Enter$", ""));
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            // Dates are stored as epoch milliseconds and UUIDs as text, matching read().
            statement.setObject(i + 1, param instanceof Date date ? date.getTime() : param instanceof UUID ? param.toString() : param);
        }
        return statement;
    }

    private static Object read(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == Date.class) {
            // INTEGER columns may come back as Integer or Long, so the value goes through Number.
            return new Date(((Number) value).longValue());
        }
        if (type == UUID.class) {
            return UUID.fromString(value.toString());
        }
        if (type == Integer.class) {
            return ((Number) value).intValue();
        }
        // Any other field type is read back as a String.
        return type == Long.class ? ((Number) value).longValue() : value.toString();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // This lets private entity fields be read and written; static fields are never
                // columns.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(String name) {
        // Adds '_' before a capital that follows a lowercase letter or digit, e.g. signInDate
        // becomes sign_in_date.
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

}
