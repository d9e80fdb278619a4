<html>
<body>
<ul>
<li><a href="acestream://3333333333333333333333333333333333333333">Arena Sport 1</a></li>
<li><a href="acestream://4444444444444444444444444444444444444444">Arena Sport 2</a></li>
<li><a href="http://127.0.0.1:8000/about.html">About</a></li>
</ul>
</body>
</html>
